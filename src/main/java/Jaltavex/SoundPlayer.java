package Jaltavex;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

/**
 * Toca arquivos WAV pelo javax.sound.sampled. Cada som toca numa thread própria, então o hook de
 * teclado nunca espera.
 */
public class SoundPlayer {

    /**
     * O volume (0-100) vira o ganho da linha. Falhas são impressas em System.err, nada é lançado.
     */
    public static void playSound(String path, int volume) {
        Thread thread = new Thread(() -> tocar(path, volume), "SoundPlayer");
        thread.setDaemon(true);
        thread.start();
    }

    private static void tocar(String path, int volume) {
        try (AudioInputStream ais = AudioSystem.getAudioInputStream(new File(path))) {
            AudioFormat formato = ais.getFormat();
            try (SourceDataLine linha = AudioSystem.getSourceDataLine(formato)) {
                linha.open(formato);
                aplicarVolume(linha, volume);
                linha.start();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = ais.read(buffer)) > 0) {
                    linha.write(buffer, 0, len);
                }
                linha.drain();
            }
        } catch (Exception e) {
            System.err.println("Erro ao tocar o som " + path + ": " + e);
        }
    }

    private static void aplicarVolume(SourceDataLine linha, int volume) {
        if (linha.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
            FloatControl ganho = (FloatControl) linha.getControl(FloatControl.Type.MASTER_GAIN);
            // Volume 100 é o som original; 0 é o menor ganho que a linha aceita.
            float db = volume <= 0 ? ganho.getMinimum() : (float) (20 * Math.log10(Math.min(volume, 100) / 100.0));
            ganho.setValue(Math.max(ganho.getMinimum(), db));
        }
    }
}
