/*
 * Builds the Sobre dialog: two white labels, the bold program name and the version, added in that
 * order to a JCPanel used as the whole content pane. The dialog packs to fit them, cannot be
 * resized and is centered on its parent.
 */
package Forme;

import com.zallevia.panel.JCPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * Janela Sobre: o nome e a versão do programa sobre um JCPanel.
 */
public class ViewSobre extends JDialog {

    public ViewSobre(Frame parent, boolean modal) {
        super(parent, "Sobre", modal);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JCPanel painel = new JCPanel();
        JLabel nome = new JLabel("JaltaVex");
        // deriveFont keeps the label's font family and only changes it to bold at 20 points.
        nome.setFont(nome.getFont().deriveFont(Font.BOLD, 20f));
        nome.setForeground(Color.WHITE);
        JLabel versao = new JLabel("Versão 1.0");
        versao.setForeground(Color.WHITE);
        painel.add(nome);
        painel.add(versao);

        setContentPane(painel);
        pack();
        setResizable(false);
        setLocationRelativeTo(parent);
    }
}
