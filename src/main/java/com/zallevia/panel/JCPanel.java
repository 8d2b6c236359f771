/*
 * Swing panel that paints its own background in the style chosen by useMode. The styles are a
 * stretched image, a tiled texture, a translucent default fill, a two-colour gradient, two solid
 * rectangles, a hexagon grid, or a gradient under a tile scene. paintComponent reads the
 * configuration fields on every paint, runs one branch or helper, then draws the logo on top when
 * visibleLogo is set. Setters only store values; some call repaint, while others wait for the next
 * paint. The constructor cuts the tileset into tiles once, before any MARIO paint.
 */
package com.zallevia.panel;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * JCPanel tem muitas funções, podendo fazer degrade, transparencia, exibir icon/image, exibir textura, etc.
 */
public class JCPanel extends JPanel{
    /**
     * Set to IMAGE by the constructor, and setUseMode ignores null, so paintComponent always finds
     * a mode.
     */
    private USEMODE useMode;//O modo de uso define o tipo de desenho do painel
    
    /**
     * Passed as the cyclic flag of GradientPaint: true makes the colours run back and forth past
     * the gradient end, while false holds the end colour.
     */
    private boolean degradedCyclic = true;//modifica o gradiente.
    
    /**
     * Fraction of the width or height over which the gradient runs; setDegraded_percent keeps it
     * in (0, 1].
     */
    private float degradedPercent = 1.0f;//A quantidade porcentual
    
    private DEGRADED_ORIENTATION degradedOrientation;//Direção do degrade
    
    private BICOLOR_ORIENTATION biColorOrientation;//Direção das cores
    
    /**
     * In the code the first colour takes this fraction and the second colour the rest. For
     * example, 0.3 on a 200-pixel-high horizontal split gives 60 and 140 pixels.
     */
    private double biColorPercent = 0.5;//A quantidade porcentual em que a segunda cor tem que ocupar
    
    /**
     * Eight rows of thirty cells, each drawn as 16 by 16 pixels, so one copy of the scene is 480
     * by 128 pixels. A value of -1 leaves the cell empty; any other value must fall in 0..127, the
     * index range of tiles.
     */
    private int[][] tileMap =     {{-1 , -1 , 105, -1 ,105, -1 ,105, -1 ,-1 ,-1 ,-1 ,-1 ,-1 ,-1 ,-1 ,106 ,-1 ,-1 ,-1 ,-1 ,-1 ,-1 ,-1 ,-1 ,-1 ,-1 ,-1 ,-1 ,-1 ,-1} ,
                           {-1 , -1 ,-1 ,-1 ,-1 ,-1 ,-1 ,-1 , 5 , 7 , 7 ,7 ,7 ,11 ,-1 ,-1 ,105, -1 ,-1 ,-1 ,105, -1, -1, 35, 38 ,38 ,38 ,41 ,-1 ,-1} ,
                           {-1 , -1 ,64 ,-1 ,64 ,-1 ,64 ,-1 ,21 ,24 ,24 ,24 ,24 ,27, 106 ,106 ,106, 106 ,106 ,106 ,106 ,-1 ,-1 ,51 ,53 ,53 ,53 ,57 ,-1 ,-1} ,
                           {-1 , -1 ,105 ,-1 ,105 ,-1 ,105 ,-1 ,21 ,28 ,29, 24 ,24 ,27, 106 ,105 ,106, 106 ,106 ,106 ,106 ,-1 ,-1 ,51,53 ,53 ,53 ,57 , 18 , 19} ,
                           {71 ,-1 ,-1 ,-1 ,-1 ,-1 ,-1 ,-1 ,21 ,60 ,45, 24 ,24 ,27 ,16 ,17,98 ,98 ,101 ,106 ,106 ,111 ,105 ,51 ,65 ,67 ,67 ,67 ,67 ,67} ,
                           {87 ,-1 ,1 ,2 ,2 ,4 ,-1 ,-1 ,21 ,60 ,45 ,24 ,24 ,16 ,17 ,17,114 ,114 ,117 ,106 ,106 ,127 ,105 ,51 ,81 ,83 ,83 ,83 ,83 ,83} ,
                           {14 ,14 ,14 ,14 ,14 ,14 ,14 ,14 , 14, 14, 14 ,14 ,14 ,14 ,14 ,14, 14, 14, 14, 14 ,14 ,14 ,14, 14, 14 ,14 ,14 ,14 ,14 ,14} ,
                           {30 ,30 ,30 ,30 ,30 ,30 ,30 ,30 ,30 ,30, 30 ,30 ,30 ,30 ,30 ,30 ,30 ,30 ,30 ,30 ,30, 30 ,30 ,30, 30, 30 ,30 ,30 ,30 ,30}};//Cada numero desses é o index do tileset
    
    /**
     * Filled by loadTiles so that tiles[row*16 + column] holds the cell at that position in the
     * tileset.
     */
    private BufferedImage[] tiles;//Por conta do mapa MARIO esse array é necessário

    private boolean visibleLogo = true;//se o logo está visivel
    /**
     * Top-left corner of the logo. The constructor centres it on the 200-pixel default size, not
     * on the panel's later size.
     */
    private Point logoLocation = new Point(0, 0);//localização do icon logo
    /**
     * Only backgroundImage is painted; backgroundIcon is what getIcon returns, and setIcon
     * replaces both together.
     */
    private Image backgroundImage = new ImageIcon(getClass().getResource("/com/zallevia/panel/resource/default.jpg")).getImage();//imagem
    private Icon backgroundIcon = new ImageIcon(getClass().getResource("/com/zallevia/panel/resource/default.jpg"));//icone de background
    private Image logoImage = new ImageIcon(getClass().getResource("/com/zallevia/panel/resource/jcpanel.png")).getImage();//imagem logo
    private Icon iconLogo = new ImageIcon(getClass().getResource("/com/zallevia/panel/resource/jcpanel.png"));//icone logo
    /**
     * Used only by applyTransparency, as the alpha of its composite.
     */
    private float opacity = 0.5f;//De 0.0 indo até 1f. sendo 0.0f transparente total
    
    /**
     * When true, drawDegraded uses Color.darker() of both colours, which also darkens the backdrop
     * in MARIO mode.
     */
    private boolean darker = true;//Para escurecer o padrão ou nao
    private Color firstColor = new Color(17, 158, 184);//primeira cor degrade 
    private Color secondColor = new Color(236, 196, 27);//segunda cor degrade
    /**
     * The background image is scaled into one cell of this size, and that cell is repeated across
     * the panel.
     */
    private Dimension sizeMosaic = new Dimension(20, 20);//Tamanho do desenho do background no modo IMAGE_MOSAIC(textura)
    private Dimension defaultSize = new Dimension(200, 200);//Tamanho padrão do JPanel
    private int sideHexagon = 30;//O tamanho desse lado define a quantidade de vezes que o desenho HEXAGON dentro do JCPanel
    
    public JCPanel(){
        super();
        this.setPreferredSize(defaultSize);
        this.setSize(defaultSize);
        this.useMode = USEMODE.IMAGE;//Definimos por padrão o modo IMAGE
        this.degradedOrientation = DEGRADED_ORIENTATION.HORIZONTAL;
        this.biColorOrientation = BICOLOR_ORIENTATION.HORIZONTAL;
        // Centres the logo on the default size; for a 64-pixel-wide icon, x = 100 - 32 = 68.
        this.logoLocation.x = (this.defaultSize.width/2) - (this.iconLogo.getIconWidth()/2);
        this.logoLocation.y = (this.defaultSize.height/2) - (this.iconLogo.getIconHeight()/2);
        loadTiles();
    }
    
    @Override
    protected void paintComponent(Graphics graphics) {
        // Only TRANSPARENCY and IMAGE_TRANSPARENCY reach JPanel's own painting, through
        // applyTransparency; every other branch covers the area itself.
        Graphics2D g2 = (Graphics2D)graphics;
        if(this.useMode == USEMODE.IMAGE){
            drawBackgroundImage(g2);
        }else if(useMode == USEMODE.IMAGE_MOSAIC){
            // Builds one texture cell. The panel background is filled first so that transparent
            // parts of the image show that colour, then the image is scaled into the cell.
            BufferedImage bi = new BufferedImage(sizeMosaic.width, sizeMosaic.height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = bi.createGraphics();
            g.setColor(getBackground());
            g.fill(new Rectangle2D.Double(0, 0, sizeMosaic.width, sizeMosaic.height));
            g.drawImage(backgroundImage, 0, 0, sizeMosaic.width, sizeMosaic.height, null);
            g.dispose();
            
            Rectangle2D.Double rect = new Rectangle2D.Double(0, 0, sizeMosaic.width, sizeMosaic.height);
            // TexturePaint repeats the cell from the origin, so a 20 by 20 cell on a 200 by 100
            // panel appears as 10 by 5 copies.
            TexturePaint paint = new TexturePaint(bi, rect);
            g2.setPaint(paint);
            g2.fill(new Rectangle2D.Float(0, 0, this.getWidth(), this.getHeight()));
        }else if(this.useMode == USEMODE.TRANSPARENCY){
            applyTransparency(graphics);
        }else if(this.useMode == USEMODE.DEGRADED){
            drawDegraded(g2);
        }else if(useMode == USEMODE.IMAGE_TRANSPARENCY){//Esse é um modo composto. por imagem + transparencia
            // The image goes first and the translucent fill over it; in the reverse order an
            // opaque image would hide the tint.
            drawBackgroundImage(g2);
            applyTransparency(graphics);
        }else if(this.useMode == USEMODE.BICOLOR){
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            double r_x=0;
            double r_y=0;
            double r_x2=0;
            double r_y2=0;
            double w_1 = 0;
            double h_1 = 0;
            double w_2 = 0;
            double h_2 = 0;
            // Example: HORIZONTAL with 0.5 on a 200-pixel-high panel gives a first rectangle from
            // y 0 to 100 and a second starting at y 100 with height 100. VERTICAL splits the width
            // the same way.
            if(biColorOrientation == BICOLOR_ORIENTATION.HORIZONTAL){
                w_1 = getWidth();
                h_1 = getHeight()*biColorPercent;
                r_x2 = 0;
                r_y2 = h_1;
                w_2 = getWidth();
                h_2 = getHeight()*(1-biColorPercent);
            }else if(biColorOrientation == BICOLOR_ORIENTATION.VERTICAL){
                w_1 = getWidth()*biColorPercent;
                h_1 = getHeight();
                r_x2 = w_1;
                r_y2 = 0;
                w_2 = getWidth()*(1-biColorPercent);
                h_2 = getHeight();
            }
            g2.setColor(firstColor);
            g2.fill(new Rectangle2D.Double(r_x, r_y, w_1, h_1));
            
            g2.setColor(secondColor);
            g2.fill(new Rectangle2D.Double(r_x2, r_y2, w_2, h_2));
        }else if(useMode == USEMODE.HEXAGON){
            drawHexagon(g2);
        }else if(useMode == USEMODE.MARIO){
            drawDegraded(g2);
            drawMario(g2);
        }
        
        // Drawn last in every mode so it lies above the background, at the image's own size.
        if(visibleLogo){//se o logo deve ser desenhado
            g2.drawImage(logoImage, logoLocation.x, logoLocation.y, logoImage.getWidth(this), logoImage.getHeight(this), null);
        }
    }
    
    private void drawBackgroundImage(Graphics2D g2) {
        if(backgroundImage!=null){
            g2.drawImage(backgroundImage, 0, 0, getWidth(), getHeight(), null);
        }
    }
    
    /**
     * Places copies of the scene side by side every 480 pixels from x 0 until the panel width is
     * passed, aligned to the bottom edge. On a 1000 by 300 panel, copies start at x 0, 480 and
     * 960, with the top row at y 300 - 128 = 172.
     */
    private void drawMario(Graphics2D g2){
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        for(int k = 0;k < getWidth();k+=(tileMap[0].length * 16)){
            int x = k;
            int y = getHeight() - (tileMap.length * 16);
            for(int i = 0;i < tileMap.length;i++){
                for(int j = 0;j < tileMap[0].length;j++){
                    if(tileMap[i][j] != -1){
                        g2.drawImage(tiles[tileMap[i][j]], null, x, y);
                    }
                    // x advances even past empty cells, so later columns stay in place.
                    x+=16;
                }
                y+=16;
                x = k;
            }
        }
    }
    
    /**
     * Fills the panel with firstColor and outlines a honeycomb in secondColor. Only every other
     * column is drawn as polygons; the connector lines and the gaps between columns outline the
     * offset hexagons. For side 30, sinOfOneThirdPI is (int)25.98 = 25, so rows repeat every 50
     * pixels. The loops use <=, so partly visible hexagons are drawn at the right and bottom
     * edges.
     */
    private void drawHexagon(Graphics2D g2){
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(firstColor);
        g2.fill(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
        g2.setColor(secondColor);
        g2.setStroke(new BasicStroke(1.1f));
        int side = sideHexagon;
        int cosOfOneThirdPI = (int)(side * Math.sin(Math.PI / 6));
        int sinOfOneThirdPI = (int)(side * Math.cos(Math.PI / 6));
        for(int i = 0;i <= getWidth();i += (2 * side) + (2 * cosOfOneThirdPI)){
            for(int j = 0;j <= getHeight();j += (2 * sinOfOneThirdPI)){
                int[] x = new int[]{i, (i + cosOfOneThirdPI), (i + cosOfOneThirdPI + side), (i + (2*cosOfOneThirdPI) + side), 
                                    (i + cosOfOneThirdPI + side), (i + cosOfOneThirdPI), i};
                int[] y = new int[]{j + sinOfOneThirdPI, j, j ,j + sinOfOneThirdPI , j + (2 * sinOfOneThirdPI), 
                                    j + (2 * sinOfOneThirdPI), j + sinOfOneThirdPI};
                Polygon p1 = new Polygon(x, y, 7);//Esse poligono desenha apenas uma casa do hexagono
                g2.drawPolygon(p1);
                // Spans one side length, from this hexagon's right vertex to the left vertex of
                // the hexagon in the next drawn column.
                g2.drawLine(i + side + (2 * cosOfOneThirdPI), j + sinOfOneThirdPI, i + (2*side) + (2*cosOfOneThirdPI), j + sinOfOneThirdPI);
            }
        }
    }
    
    /**
     * Ignores null and, unlike setDegradedOrientation, does not repaint.
     */
    public void setBiColor_Orientation(BICOLOR_ORIENTATION biColorOrientation){
        if(biColorOrientation!=null){
            this.biColorOrientation = biColorOrientation;
        }
    }
    
    public BICOLOR_ORIENTATION getBiColor_Orientation(){
        return biColorOrientation;
    }
    
    private void drawDegraded(Graphics2D g2) {
        // The gradient length is taken from the panel size, so a repainted part of the panel gets
        // the same colours. With degradedPercent 0.5 over 200 px, the second colour is reached at
        // 100. degradedCyclic decides whether the colours then alternate or stay at the end colour.
        // Only the clip bounds are filled.
        Rectangle rect = g2.getClipBounds();
        if(degradedOrientation == DEGRADED_ORIENTATION.VERTICAL){
            g2.setPaint( new GradientPaint(0, 0, darker ? firstColor.darker() : firstColor, 0,
                    getHeight()*degradedPercent, darker ? secondColor.darker() : secondColor, degradedCyclic ));
        }else if(degradedOrientation == DEGRADED_ORIENTATION.HORIZONTAL){
            g2.setPaint( new GradientPaint(0, 0, darker ? firstColor.darker() : firstColor, (getWidth()*degradedPercent), 0, 
                                darker ? secondColor.darker() : secondColor, degradedCyclic ));
        }
        g2.fillRect(rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * Saves the composite, then runs JPanel's default painting with alpha opacity so the
     * background colour blends over what is already drawn. Restoring the composite afterwards
     * keeps the logo painted later opaque.
     */
    private void applyTransparency(Graphics graphics) {
        Graphics2D g2 = (Graphics2D)graphics;
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        Composite composite = g2.getComposite();
        g2.setComposite(AlphaComposite.SrcOver.derive(getOpacity()));
        super.paintComponent(graphics);
        g2.setComposite(composite);
    }
    
    /**
     * Null keeps the current mode, but a repaint is requested either way.
     */
    public void setUseMode(USEMODE mode){
        if(mode!=null){
            this.useMode = mode;
        }
        repaint();
    }
    
    public USEMODE getUseMode(){
        return useMode;
    }
    
    public void setDegradedOrientation(DEGRADED_ORIENTATION degradedOrientation){
        if(degradedOrientation != null){
            this.degradedOrientation = degradedOrientation;
        }
        repaint();
    }
    
    public DEGRADED_ORIENTATION getDegradedOrientation(){
        return degradedOrientation;
    }
    
    public void setVisibleLogo(boolean visibleLogo){
        this.visibleLogo = visibleLogo;
    }
    
    public boolean getVisibleLogo(){
        return visibleLogo;
    } 
    
    /**
     * A non-null Icon must be an ImageIcon for the cast; null restores the bundled logo.
     * logoLocation is not recomputed for the new size, and there is no repaint.
     */
    public void setIconLogo(Icon iconLogo){
        if(iconLogo != null){
            this.iconLogo = iconLogo;
            this.logoImage = ((ImageIcon)this.iconLogo).getImage();
        }else{
            this.iconLogo = new ImageIcon(getClass().getResource("/com/zallevia/panel/resource/jcpanel.png"));
            this.logoImage = new ImageIcon(getClass().getResource("/com/zallevia/panel/resource/jcpanel.png")).getImage();
        }
    }
    
    public Icon getIconLogo(){
        return iconLogo;
    }
    
    public void setLocationLogo(Point location){
        // The caller's Point object itself is kept, so later changes to it move the logo at the
        // next paint.
        this.logoLocation = location;
        repaint();
    }
    
    public Point getLocationLogo(){
        return logoLocation;
    }
    
    public Icon getIcon() {
        return backgroundIcon;
    }

    /**
     * Follows the same rule as setIconLogo: a non-null Icon must be an ImageIcon, and null
     * restores the bundled default image.
     */
    public void setIcon(Icon background) {
        if(background != null){
            this.backgroundIcon = background;
            this.backgroundImage = ((ImageIcon)this.backgroundIcon).getImage();
        }else{
            this.backgroundIcon = new ImageIcon(getClass().getResource("/com/zallevia/panel/resource/default.jpg"));
            this.backgroundImage = new ImageIcon(getClass().getResource("/com/zallevia/panel/resource/default.jpg")).getImage();
        }
    }

    public void setOpacity(float opacity) {
        // Values outside 0..1 fall back to 0.5, so 1.5 becomes 0.5; 0 is kept and makes the tint
        // invisible.
        if((opacity > 1.0f) || (opacity < 0.0f)){
            this.opacity = 0.5f;
        }else{
            this.opacity = opacity;
        }
        repaint();
    }

    public float getOpacity() {
        return opacity;
    }

    public void setdarker(boolean darker) {
        this.darker = darker;
    }

    public boolean getdarker() {
        return darker;
    }

    public void setFirstColor(Color firstColor) {
        this.firstColor = firstColor;
    }

    public Color getFirstColor() {
        return firstColor;
    }

    public void setSecondColor(Color secondColor) {
        this.secondColor = secondColor;
    }

    public Color getSecondColor() {
        return secondColor;
    }

    public void setSizeMosaic(Dimension sizeMosaic) {
        this.sizeMosaic = sizeMosaic;
        repaint();
    }

    public Dimension getSizeMosaic() {
        return sizeMosaic;
    }

    /**
     * Values must be at least 2. With side 1, sinOfOneThirdPI truncates to 0 and the row loop in
     * drawHexagon would not advance.
     */
    public void setSideHexagon(int sideHexagon) {
        this.sideHexagon = sideHexagon;
    }

    public int getSideHexagon() {
        return sideHexagon;
    }

    public boolean isDegradedCyclic() {
        return degradedCyclic;
    }

    public void setDegradedCyclic(boolean degradedCyclic) {
        this.degradedCyclic = degradedCyclic;
    }

    public float getDegraded_percent() {
        return degradedPercent;
    }

    public void setDegraded_percent(float degradedPercent) {
        // Zero, negative or above-1 values become 1.0, so the gradient spans the whole side.
        if((degradedPercent > 1.0f) || (degradedPercent <= 0.0f)){
            this.degradedPercent = 1.0f;
        }else{
            this.degradedPercent = degradedPercent;
        }
    }

    public double getBiColor_percent() {
        return biColorPercent;
    }

    public void setBiColor_percent(double biColorPercent) {
        // Out-of-range values become 1.0 rather than the 0.5 default, so the first colour then
        // fills the whole panel.
        if((biColorPercent > 1.0) || (biColorPercent <= 0.0)){
            this.biColorPercent = 1.0;
        }else{
            this.biColorPercent = biColorPercent;
        }
    }
    
    private void loadTiles(){
        try{
            // The tileset is read as 8 rows of 16 cells, each 16 pixels square. index = row*16 +
            // column via shifts, so row 2, column 3 is tile 35, cut at x 48, y 32. An IOException
            // is only reported on standard error.
            BufferedImage buffIMG = ImageIO.read(getClass().getResource("/com/zallevia/panel/resource/map.png"));
            tiles = new BufferedImage[128]; //Quantidade total de tiles
            int numHoz = 8;//O tileset está dividido em 8 linhas de 16 tiles de 16x16
            int numVert = 16; 
            for(int i = 0;i < numHoz;i++){
                for(int j  = 0;j < numVert;j++){
                    tiles[(i << 4) + j] = buffIMG.getSubimage(j << 4, i << 4, 16, 16);
                }
            }
        }catch(IOException e){
            System.err.println(e.getMessage());
        }
    }
    
}
