/*
 * Tests UtilAtualizacao against a local HttpServer whose URL is given through the
 * jaltavex.versionUrl property. The handler returns whatever corpo holds, so one server covers a
 * JSON object, a JSON array that obterDadosJSON must turn into null, and, once stopped, a closed
 * port where both calls fail without throwing.
 */
package Util;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class UtilAtualizacaoTest {

    private String corpo;

    @Test
    void verificaEBuscaAVersaoNoServidorDaPropriedade() throws Exception {
        // Port 0 lets the system pick a free loopback port, read back later through
        // getAddress().getPort().
        HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        servidor.createContext("/app/version.json", troca -> {
            byte[] dados = corpo.getBytes(StandardCharsets.UTF_8);
            troca.sendResponseHeaders(200, dados.length);
            try (OutputStream os = troca.getResponseBody()) {
                os.write(dados);
            }
        });
        servidor.start();
        // Lida quando a classe carrega, antes da primeira chamada. Sem keep-alive cada chamada
        // conecta de novo, e o servidor parado é visto.
        System.setProperty("http.keepAlive", "false");
        System.setProperty("jaltavex.versionUrl", "http://127.0.0.1:" + servidor.getAddress().getPort() + "/app/version.json");
        try {
            corpo = "{\"versao\": \"2.0\"}";
            assertTrue(UtilAtualizacao.verificarConexao());
            JsonObject dados = UtilAtualizacao.obterDadosJSON();
            assertEquals("2.0", dados.get("versao").getAsString());

            corpo = "[1, 2]";
            assertNull(UtilAtualizacao.obterDadosJSON());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails; the checks
            // below depend on nothing listening.
            servidor.stop(0);
        }
        // Ninguém escutando
        assertFalse(UtilAtualizacao.verificarConexao());
        assertNull(UtilAtualizacao.obterDadosJSON());
    }
}
