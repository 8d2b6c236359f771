/*
 * Tests the archive extractors on small archives built in a JUnit temporary folder. Each entry
 * stores its own name as content, so assertConteudo checks both the nested path and the bytes
 * written. Two cases feed an entry named ../x and expect an IOException with nothing written
 * outside the target folder. The tar cases pass a .tar file to DescompactadorRar and expect it to
 * be extracted the same way as the zip.
 */
package Util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DescompactadorTest {

    /**
     * Fresh for each test, so the builders can reuse the fixed names t.zip and t.tar.
     */
    @TempDir
    Path pasta;

    @Test
    void zipEscreveEntradasAninhadas() throws Exception {
        // The archive has no separate folder entries, so the extractor must create pasta/sub
        // itself.
        File zip = zip("a.txt", "pasta/sub/b.txt");
        DescompactadorZip.descompactar(zip.getPath(), pasta.resolve("saida").toString());
        assertConteudo("saida/a.txt", "saida/pasta/sub/b.txt");
    }

    @Test
    void zipComEntradaForaDaPastaPara() throws Exception {
        File zip = zip("../x");
        assertThrows(IOException.class, () -> DescompactadorZip.descompactar(zip.getPath(), pasta.resolve("saida").toString()));
        // saida/../x resolves to pasta/x, where the entry would land if written as named.
        assertFalse(Files.exists(pasta.resolve("x")));
    }

    @Test
    void tarDetectadoDoStreamEscreveEntradasAninhadas() throws Exception {
        File tar = tar("a.txt", "pasta/sub/b.txt");
        DescompactadorRar.descompactar(tar.getPath(), pasta.resolve("saida").toString());
        assertConteudo("saida/a.txt", "saida/pasta/sub/b.txt");
    }

    @Test
    void tarComEntradaForaDaPastaPara() throws Exception {
        File tar = tar("../x");
        assertThrows(IOException.class, () -> DescompactadorRar.descompactar(tar.getPath(), pasta.resolve("saida").toString()));
        assertFalse(Files.exists(pasta.resolve("x")));
    }

    /** Cada entrada tem o próprio nome como conteúdo. */
    private File zip(String... nomes) throws IOException {
        File arquivo = pasta.resolve("t.zip").toFile();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(arquivo))) {
            for (String nome : nomes) {
                zos.putNextEntry(new ZipEntry(nome));
                zos.write(nome.getBytes(StandardCharsets.UTF_8));
                zos.closeEntry();
            }
        }
        return arquivo;
    }

    private File tar(String... nomes) throws IOException {
        File arquivo = pasta.resolve("t.tar").toFile();
        try (TarArchiveOutputStream tos = new TarArchiveOutputStream(new FileOutputStream(arquivo))) {
            for (String nome : nomes) {
                byte[] dados = nome.getBytes(StandardCharsets.UTF_8);
                TarArchiveEntry entrada = new TarArchiveEntry(nome, true);
                // The size goes into the tar header, so it is set before putArchiveEntry and must
                // equal the bytes then written.
                entrada.setSize(dados.length);
                tos.putArchiveEntry(entrada);
                tos.write(dados);
                tos.closeArchiveEntry();
            }
        }
        return arquivo;
    }

    private void assertConteudo(String... caminhos) throws IOException {
        for (String caminho : caminhos) {
            // Expected content is the path without its saida/ prefix: for saida/pasta/sub/b.txt it
            // is pasta/sub/b.txt.
            assertEquals(caminho.substring("saida/".length()), Files.readString(pasta.resolve(caminho)));
        }
    }
}
