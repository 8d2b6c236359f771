package Jaltavex;

import java.util.HashSet;
import java.util.Set;

import org.jnativehook.keyboard.NativeKeyEvent;
import org.jnativehook.keyboard.NativeKeyListener;

/**
 * Plays one sound per physical key press. Auto-repeat presses of a held key are skipped until that
 * key is released.
 */
public class KeyEventListener implements NativeKeyListener {
    private boolean capturingEnabled;
    private final Set<Integer> pressedKeys = new HashSet<>();

    public KeyEventListener(boolean capturingEnabled) {
        this.capturingEnabled = capturingEnabled;
    }

    @Override
    public void nativeKeyPressed(NativeKeyEvent nativeKeyEvent) {
        if (!capturingEnabled) {
            return; // Ignora eventos se a captura estiver desabilitada
        }

        int keyCode = nativeKeyEvent.getKeyCode();

        // Verifica se a tecla já está pressionada
        if (pressedKeys.contains(keyCode)) {
            return; // Ignora se a tecla já foi pressionada
        }

        // Held keys make the OS send repeated press events without releases, so the set lets only
        // the first press through.
        pressedKeys.add(keyCode); // Adiciona a tecla ao conjunto de teclas pressionadas

        // Lookup in the profile's sounds.json uses this upper-cased name, so its keys must be
        // upper case.
        String keyText = NativeKeyEvent.getKeyText(keyCode).toUpperCase(); // Converter para maiúsculas
        System.out.println("Tecla pressionada: " + keyText);

        // Obtém o caminho do som para a tecla pressionada
        String sound = ProfileManager.getSoundForKey(keyText);
        // getSoundForKey falls back to the default path, so this branch runs for every key.
        if (sound != null) {
            // Obtém o volume e reproduz o som
            int volume = ProfileManager.getVolume();
            SoundPlayer.playSound(sound, volume);
        }
    }

    @Override
    public void nativeKeyReleased(NativeKeyEvent nativeKeyEvent) {
        // Remove a tecla do conjunto de teclas pressionadas ao soltar
        int keyCode = nativeKeyEvent.getKeyCode();
        // Removing a code that was never recorded is harmless.
        pressedKeys.remove(keyCode);
    }

    @Override
    public void nativeKeyTyped(NativeKeyEvent nativeKeyEvent) {
        // Implementação opcional para eventos de tecla digitada
    }

    // Método para habilitar ou desabilitar a captura durante a execução
    public void setCapturingEnabled(boolean capturingEnabled) {
        this.capturingEnabled = capturingEnabled;
    }
}
