/*
 * Tests JCPanel by painting it into a 200x200 RGB image under a clip, as Swing does, and reading
 * pixels back, plus setter rules and the bean info icons. BICOLOR split, MARIO tiles and DEGRADED
 * under a partial repaint are each checked at chosen pixels.
 */
package com.zallevia.panel;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class JCPanelTest {

    /** Pinta o painel de 200x200 numa imagem, como o Swing faz (com clip). */
    private static BufferedImage pintar(JCPanel painel) {
        return pintar(painel, 0, 200);
    }

    /** Repinta só a faixa de x a x+largura, como o Swing faz com uma parte invalidada. */
    private static BufferedImage pintar(JCPanel painel, int x, int largura) {
        BufferedImage imagem = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = imagem.createGraphics();
        // paint may only change pixels inside x to x+largura; the rest keep the new image's black.
        g.setClip(x, 0, largura, 200);
        painel.paint(g);
        g.dispose();
        return imagem;
    }

    @Test
    void bicolorDivideAsCoresPelaOrientacao() {
        JCPanel painel = new JCPanel();
        painel.setUseMode(USEMODE.BICOLOR);
        // At 0.5 the split is at the middle: horizontal puts the first color above y 100 and the
        // second below, vertical puts the first left of x 100 and the second right.
        painel.setBiColor_percent(0.5);
        int primeira = painel.getFirstColor().getRGB();
        int segunda = painel.getSecondColor().getRGB();

        BufferedImage horizontal = pintar(painel);
        assertEquals(primeira, horizontal.getRGB(10, 10));
        assertEquals(primeira, horizontal.getRGB(190, 90));
        assertEquals(segunda, horizontal.getRGB(10, 110));
        assertEquals(segunda, horizontal.getRGB(190, 190));

        painel.setBiColor_Orientation(BICOLOR_ORIENTATION.VERTICAL);
        BufferedImage vertical = pintar(painel);
        assertEquals(primeira, vertical.getRGB(10, 190));
        assertEquals(primeira, vertical.getRGB(90, 10));
        assertEquals(segunda, vertical.getRGB(110, 190));
        assertEquals(segunda, vertical.getRGB(190, 10));
    }

    @Test
    void marioDesenhaOsTilesSobreODegrade() throws Exception {
        JCPanel painel = new JCPanel();
        painel.setUseMode(USEMODE.MARIO);
        BufferedImage imagem = pintar(painel);
        // A última linha do mapa (y 184-200) é toda o tile 30: linha 1, coluna 14 do tileset
        BufferedImage tileset = ImageIO.read(JCPanel.class.getResource("/com/zallevia/panel/resource/map.png"));
        // Column 14 × 16 + 5 and row 16 + 11 pick pixel (5, 11) of that tile, which falls on
        // screen row 184 + 11 = 195.
        int tile = tileset.getRGB(14 * 16 + 5, 16 + 11);
        assertEquals(tile, imagem.getRGB(5, 195));
        assertEquals(tile, imagem.getRGB(195, 195));
        // Célula -1 (linha 0, coluna 0 do mapa, y 72-88): só o degrade
        assertNotEquals(tile, imagem.getRGB(5, 75));
        // Not black means the gradient painted the cell instead of leaving the image background.
        assertNotEquals(Color.BLACK.getRGB(), imagem.getRGB(5, 75));
    }

    @Test
    void degradeNaoMudaComORepintarDeUmaParte() {
        JCPanel painel = new JCPanel();
        painel.setUseMode(USEMODE.DEGRADED);
        BufferedImage inteira = pintar(painel);
        // Repainting only x 120 to 160 must color (140, 10) as the full paint did, so the gradient
        // must span the panel rather than the clip.
        BufferedImage parte = pintar(painel, 120, 40);
        assertEquals(inteira.getRGB(140, 10), parte.getRGB(140, 10));
    }

    @Test
    void settersMantemSuasRegras() {
        JCPanel painel = new JCPanel();
        // Out-of-range values don't clamp to a bound: opacity 1.5 or -0.1 gives 0.5, percentages
        // of 0 or above 1 give 1.0, and null leaves the mode unchanged.
        painel.setOpacity(0.2f);
        assertEquals(0.2f, painel.getOpacity());
        painel.setOpacity(1.5f);
        assertEquals(0.5f, painel.getOpacity());
        painel.setOpacity(-0.1f);
        assertEquals(0.5f, painel.getOpacity());

        painel.setDegraded_percent(0.3f);
        assertEquals(0.3f, painel.getDegraded_percent());
        painel.setDegraded_percent(0f);
        assertEquals(1.0f, painel.getDegraded_percent());
        painel.setDegraded_percent(1.5f);
        assertEquals(1.0f, painel.getDegraded_percent());

        painel.setBiColor_percent(0.25);
        assertEquals(0.25, painel.getBiColor_percent());
        painel.setBiColor_percent(0);
        assertEquals(1.0, painel.getBiColor_percent());
        painel.setBiColor_percent(2);
        assertEquals(1.0, painel.getBiColor_percent());

        painel.setUseMode(USEMODE.HEXAGON);
        painel.setUseMode(null);
        assertEquals(USEMODE.HEXAGON, painel.getUseMode());
    }

    @Test
    void beanInfoDaUmIconePorTipo() {
        // Each of the four standard BeanInfo icon kinds must yield an icon; an unknown kind such
        // as 99 yields null.
        JCPanelBeanInfo info = new JCPanelBeanInfo();
        assertNotNull(info.getIcon(BeanInfo.ICON_COLOR_16x16));
        assertNotNull(info.getIcon(BeanInfo.ICON_COLOR_32x32));
        assertNotNull(info.getIcon(BeanInfo.ICON_MONO_16x16));
        assertNotNull(info.getIcon(BeanInfo.ICON_MONO_32x32));
        assertNull(info.getIcon(99));
    }
}
