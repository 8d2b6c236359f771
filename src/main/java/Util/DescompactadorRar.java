/*
 * Extracts every entry of an archive file into a destination folder, letting Commons Compress
 * detect the archive format from the stream's first bytes. descompactar walks the entries in order
 * and passes each name through arquivoNaPasta to get a target File. It then either creates a
 * directory or copies the entry's bytes into a new file.
 */
package Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;

public class DescompactadorRar {

    public static void descompactar(String arquivoRar, String pastaDestino) throws IOException, ArchiveException {
        // O stream é bufferizado: a detecção do formato precisa de mark.
        try (ArchiveInputStream ais = new ArchiveStreamFactory().createArchiveInputStream(new BufferedInputStream(new FileInputStream(arquivoRar)))) {
            ArchiveEntry entradaRar;
            while ((entradaRar = ais.getNextEntry()) != null) {
                String nomeArquivo = entradaRar.getName();
                File novoArquivo = arquivoNaPasta(pastaDestino, nomeArquivo);
                
                if (entradaRar.isDirectory()) {
                    novoArquivo.mkdirs();
                } else {
                    // Parent folders are created even when the archive has no directory entry for
                    // them, because FileOutputStream does not create them.
                    new File(novoArquivo.getParent()).mkdirs();
                    try (FileOutputStream fos = new FileOutputStream(novoArquivo)) {
                        byte[] buffer = new byte[1024];
                        int len;
                        // ais.read reads only the current entry and returns -1 at its end, which
                        // stops the copy before the next getNextEntry.
                        while ((len = ais.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                    }
                }
            }
        }
    }

    /**
     * Canonical paths resolve '..' and links before comparing. With destination /tmp/out, the name
     * ../x resolves to /tmp/x and is rejected. The added separator keeps /tmp/outro from passing
     * as a prefix of /tmp/out.
     */
    private static File arquivoNaPasta(String pastaDestino, String nomeArquivo) throws IOException {
        String base = new File(pastaDestino + File.separator).getCanonicalPath();
        File arquivo = new File(pastaDestino + File.separator + nomeArquivo);
        String caminho = arquivo.getCanonicalPath();
        String prefixo = base.endsWith(File.separator) ? base : base + File.separator;
        if (!caminho.equals(base) && !caminho.startsWith(prefixo)) {
            throw new IOException("Entrada fora da pasta de destino: " + nomeArquivo);
        }
        return arquivo;
    }
}
