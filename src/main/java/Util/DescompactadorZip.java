/*
 * Extracts every entry of a ZIP file into a destination folder using java.util.zip, creating the
 * folder first if it is absent. descompactar reads entries in order and maps each name to a File
 * through arquivoNaPasta. It then either creates the directory or copies the entry's bytes,
 * reusing one 1024-byte buffer for all entries.
 */
package Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DescompactadorZip {

    public static void descompactar(String arquivoZip, String pastaDestino) throws IOException {
        byte[] buffer = new byte[1024];
        File pastaDestinoFile = new File(pastaDestino);
        if (!pastaDestinoFile.exists()) {
            pastaDestinoFile.mkdirs();
        }
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(arquivoZip))) {
            ZipEntry entradaZip;
            while ((entradaZip = zis.getNextEntry()) != null) {
                String nomeArquivo = entradaZip.getName();
                File novoArquivo = arquivoNaPasta(pastaDestino, nomeArquivo);

                if (entradaZip.isDirectory()) {
                    novoArquivo.mkdirs();
                } else {
                    // An entry can come before its directory entry or have none, so the parent is
                    // created before the output file is opened.
                    new File(novoArquivo.getParent()).mkdirs();
                    try (FileOutputStream fos = new FileOutputStream(novoArquivo)) {
                        int len;
                        while ((len = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                    }
                }
            }
        }
    }

    /**
     * Throws IOException when the canonical target is neither the destination itself nor below it.
     * A name like ../a is refused before anything is written, and the remaining entries are not
     * extracted.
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
