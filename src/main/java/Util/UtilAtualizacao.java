/*
 * Reaches a JSON document at a configurable address to test connectivity or read its contents, and
 * opens addresses in the desktop browser. Each method catches its own exceptions, so callers get
 * false, null or nothing instead.
 */
package Util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Desktop;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

public class UtilAtualizacao {

    // A propriedade de sistema jaltavex.versionUrl aponta para outro servidor.
    private static final String VERSION_URL = System.getProperty("jaltavex.versionUrl", "https://updates.example/app/version.json");

    /**
     * Returns true only when a connection to VERSION_URL opens; the response itself is not read.
     */
    public static boolean verificarConexao() {
        try {
            URL url = new URL(VERSION_URL);
            URLConnection con = url.openConnection();
            con.connect();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null on any failure, including a body that is not a JSON object, since the exception
     * from getAsJsonObject is caught as well.
     */
    public static JsonObject obterDadosJSON() {
        try {
            URL url = new URL(VERSION_URL);
            URLConnection con = url.openConnection();
            try (InputStream is = con.getInputStream()) {
                return JsonParser.parseReader(new InputStreamReader(is)).getAsJsonObject();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void abrirURL(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
