/*
 * Builds a read-only Preferências window listing the profile names from ProfileManager in a
 * scrolling list ten rows high, disposed on close.
 */
package Forme;

import Jaltavex.ProfileManager;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Janela Preferências: mostra, só para leitura, os perfis da configuração.
 */
public class ViewPreferencias extends JFrame {

    public ViewPreferencias() {
        super("Preferências");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JList<String> perfis = new JList<>(ProfileManager.getProfiles().toArray(new String[0]));
        perfis.setVisibleRowCount(10);

        add(new JScrollPane(perfis));
        pack();
        setLocationRelativeTo(null);
    }
}
