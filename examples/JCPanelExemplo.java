import com.zallevia.panel.JCPanel;
import com.zallevia.panel.USEMODE;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Mostra um JCPanel numa janela, no USEMODE dado na linha de comando (IMAGE se nenhum).
 * java -cp target/jaltavex.jar examples/JCPanelExemplo.java MARIO
 */
public class JCPanelExemplo {

    public static void main(String[] args) {
        USEMODE modo = args.length > 0 ? USEMODE.valueOf(args[0]) : USEMODE.IMAGE;
        SwingUtilities.invokeLater(() -> {
            JCPanel painel = new JCPanel();
            painel.setUseMode(modo);
            JFrame janela = new JFrame("JCPanel - " + modo);
            janela.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            janela.setContentPane(painel);
            janela.setSize(520, 300);
            janela.setVisible(true);
        });
    }
}
