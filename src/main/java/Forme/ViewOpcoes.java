/*
 * Builds a read-only Opções window showing the configuration JSON from ProfileManager, re-indented
 * one field per line in a scrolling text area. Closing it disposes only this window.
 */
package Forme;

import Jaltavex.ProfileManager;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Janela Opções: mostra, só para leitura, a configuração em vigor.
 */
public class ViewOpcoes extends JFrame {

    public ViewOpcoes() {
        super("Opções");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // The text is parsed and printed again only to indent it; JSON that doesn't parse makes
        // this constructor throw.
        String config = new GsonBuilder().setPrettyPrinting().create()
                .toJson(JsonParser.parseString(ProfileManager.getConfigJson()));
        JTextArea texto = new JTextArea(config, 15, 40);
        texto.setEditable(false);

        add(new JScrollPane(texto));
        pack();
        setLocationRelativeTo(null);
    }
}
