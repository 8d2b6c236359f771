/*
 * Plain data holder for a profile: a name, a default sound and a list of keys, with getters and
 * setters that store values without checks.
 */
package Jaltavex;

import java.util.List;

public class Profile {
    private String nome;
    private String somPadrao;
    private List<String> teclas;

    // Getters e Setters
    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSomPadrao() {
        return somPadrao;
    }

    public void setSomPadrao(String somPadrao) {
        this.somPadrao = somPadrao;
    }

    public List<String> getTeclas() {
        return teclas;
    }

    public void setTeclas(List<String> teclas) {
        this.teclas = teclas;
    }
}
