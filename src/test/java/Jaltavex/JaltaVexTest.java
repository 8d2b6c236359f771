/*
 * Tests run the whole program on a copy of sys/ in the working directory and drive it through its
 * tray menu and posted native key events. iniciar builds that copy once, adds two profiles, starts
 * JaltaVex and keeps the tray popup in menu, which most tests click through clicar or abrir. A
 * key's sound is checked through the file SOM: teclar deletes it before posting, and esperarSom
 * waits until its length equals the PCM byte count of the expected WAV. Program state and
 * config.json persist across tests, so tests that toggle capture or switch profile set them back
 * before returning.
 */
package Jaltavex;

import static org.junit.jupiter.api.Assertions.*;

import Forme.ViewOpcoes;
import Forme.ViewPreferencias;
import Forme.ViewSobre;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zallevia.panel.JCPanel;

import java.awt.EventQueue;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jnativehook.GlobalScreen;
import org.jnativehook.keyboard.NativeKeyEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * O programa inteiro, como o main o monta, numa cópia de sys/ (a pasta de trabalho é target/run).
 * Precisa de um display com bandeja e do som stand-in: rode com stubs/desktop.sh.
 */
class JaltaVexTest {

    /**
     * File that receives the played audio data; the JALTAVEX_SOM environment variable overrides
     * the default path.
     */
    private static final File SOM = new File(System.getenv().getOrDefault("JALTAVEX_SOM", "/tmp/jaltavex-som.raw"));
    /**
     * Collects what the program prints once iniciar redirects System.out here, and limparSaida
     * empties it before each test.
     */
    private static final ByteArrayOutputStream saida = new ByteArrayOutputStream();
    /**
     * Captured once in iniciar: item 0 is the capture toggle, items 1 to 3 the Perfis,
     * Configurações and Ajuda submenus.
     */
    private static PopupMenu menu;

    @BeforeAll
    static void iniciar() throws Exception {
        // Cópia de sys/ com mais dois perfis: "outro" (ENTER toca outro som) e "fantasma" (sem pasta)
        Path sys = Paths.get("sys");
        // Removes a sys/ left by an earlier run; reverse path order puts children before their
        // folder, so each folder is empty when deleted.
        if (Files.exists(sys)) {
            try (Stream<Path> s = Files.walk(sys)) {
                s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        // Needs the basedir property. The walk is pre-order and its first path is origem itself,
        // which relativizes to an empty path, so sys/ is created first and every folder exists
        // before its files are copied.
        Path origem = Paths.get(System.getProperty("basedir"), "sys");
        try (Stream<Path> s = Files.walk(origem)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Files.copy(p, sys.resolve(origem.relativize(p).toString()));
            }
        }
        Files.createDirectory(sys.resolve("outro"));
        Files.copy(sys.resolve("default/space.wav"), sys.resolve("outro/outro.wav"));
        Files.writeString(sys.resolve("outro/sounds.json"), "{\"ENTER\": \"outro.wav\"}");
        JsonObject config = lerConfig();
        config.getAsJsonArray("profiles").add("outro");
        config.getAsJsonArray("profiles").add("fantasma");
        // Written back before start() so the program reads the extended profile list.
        Files.writeString(sys.resolve("config.json"), config.toString());

        // Redirected before start() so the "Tecla pressionada" lines reach saida.
        System.setOut(new PrintStream(saida, true));
        new JaltaVex().start();
        // Exactly one tray icon with tooltip JaltaVex must exist; its popup menu is the entry
        // point for the menu tests.
        TrayIcon[] icones = SystemTray.getSystemTray().getTrayIcons();
        assertEquals(1, icones.length);
        assertEquals("JaltaVex", icones[0].getToolTip());
        menu = icones[0].getPopupMenu();
    }

    @BeforeEach
    void limparSaida() {
        saida.reset();
    }

    @Test
    void inicioMontaOMenuDaBandeja() {
        // The first label reads Desativar Captura, so capture starts enabled; the profile submenu
        // follows the order of the config's profiles array.
        assertEquals(List.of("Desativar Captura", "Perfis", "Configurações", "Ajuda", "Sair"), rotulos(menu));
        assertEquals(List.of("default", "outro", "fantasma"), rotulos((Menu) menu.getItem(1)));
        assertEquals(List.of("Opções", "Preferências"), rotulos((Menu) menu.getItem(2)));
        assertEquals(List.of("Documentação", "Sobre"), rotulos((Menu) menu.getItem(3)));
    }

    @Test
    void teclaTocaOSomMapeadoOuOPadrao() throws Exception {
        // ENTER is mapped in the default profile; A is expected to fall back to the shared
        // sys/default.wav.
        teclar(NativeKeyEvent.VC_ENTER);
        esperarSom("sys/default/enter.wav");
        teclar(NativeKeyEvent.VC_A);
        esperarSom("sys/default.wav");
        assertTrue(saida.toString().contains("Tecla pressionada: ENTER"));
        assertTrue(saida.toString().contains("Tecla pressionada: A"));
    }

    @Test
    void teclaSeguradaTocaUmaVezAteSoltar() throws Exception {
        // As repetições de uma tecla segurada chegam como novos "pressed" sem "released"
        KeyEventListener ouvinte = new KeyEventListener(true);
        // Two presses without a release count once; after the release the next press counts again,
        // making two. split with limit -1 keeps trailing empty strings, so pieces minus one is the
        // number of occurrences.
        ouvinte.nativeKeyPressed(evento(NativeKeyEvent.NATIVE_KEY_PRESSED, NativeKeyEvent.VC_SPACE));
        ouvinte.nativeKeyPressed(evento(NativeKeyEvent.NATIVE_KEY_PRESSED, NativeKeyEvent.VC_SPACE));
        assertEquals(1, saida.toString().split("Tecla pressionada: SPACE", -1).length - 1);
        ouvinte.nativeKeyReleased(evento(NativeKeyEvent.NATIVE_KEY_RELEASED, NativeKeyEvent.VC_SPACE));
        ouvinte.nativeKeyPressed(evento(NativeKeyEvent.NATIVE_KEY_PRESSED, NativeKeyEvent.VC_SPACE));
        assertEquals(2, saida.toString().split("Tecla pressionada: SPACE", -1).length - 1);
        Thread.sleep(1000); // deixa os sons terminarem antes do próximo teste
    }

    @Test
    void alternarCapturaGravaEMudaORotulo() throws Exception {
        // One click turns capture off, relabels the item and saves capturingEnabled false with
        // currentProfile still default.
        MenuItem item = menu.getItem(0);
        clicar(item);
        assertEquals("Ativar Captura", item.getLabel());
        JsonObject global = lerConfig().getAsJsonObject("globalSettings");
        assertFalse(global.get("capturingEnabled").getAsBoolean());
        assertEquals("default", global.get("currentProfile").getAsString());
        teclar(NativeKeyEvent.VC_ENTER);
        // Waits 1.5 s and then requires that no sound data was written at all.
        Thread.sleep(1500);
        assertFalse(SOM.exists(), "com a captura desligada nada toca");

        // The second click turns capture back on, the state the other tests need.
        clicar(item);
        assertEquals("Desativar Captura", item.getLabel());
        assertTrue(lerConfig().getAsJsonObject("globalSettings").get("capturingEnabled").getAsBoolean());
        teclar(NativeKeyEvent.VC_ENTER);
        esperarSom("sys/default/enter.wav");
    }

    @Test
    void trocarPerfilGravaEMudaOSom() throws Exception {
        Menu perfis = (Menu) menu.getItem(1);
        // Choosing outro saves it as currentProfile and ENTER then plays outro.wav.
        clicar(perfis.getItem(1));
        assertEquals("outro", lerConfig().getAsJsonObject("globalSettings").get("currentProfile").getAsString());
        teclar(NativeKeyEvent.VC_ENTER);
        esperarSom("sys/outro/outro.wav");

        // Perfil listado mas sem pasta: nada muda
        String antes = Files.readString(Paths.get("sys/config.json"));
        // Choosing fantasma must leave config.json unchanged byte for byte and keep outro active.
        clicar(perfis.getItem(2));
        assertEquals(antes, Files.readString(Paths.get("sys/config.json")));
        teclar(NativeKeyEvent.VC_ENTER);
        esperarSom("sys/outro/outro.wav");

        // Switches back to default for the other tests.
        clicar(perfis.getItem(0));
        assertEquals("default", lerConfig().getAsJsonObject("globalSettings").get("currentProfile").getAsString());
    }

    @Test
    void opcoesMostraAConfiguracao() throws Exception {
        // The scroll pane is the first content component; its view must be a non-editable text
        // area holding the config.
        ViewOpcoes janela = abrir((Menu) menu.getItem(2), 0, ViewOpcoes.class);
        JTextArea texto = (JTextArea) ((JScrollPane) janela.getContentPane().getComponent(0)).getViewport().getView();
        assertTrue(texto.getText().contains("\"currentProfile\""));
        assertFalse(texto.isEditable());
        fechar(janela);
    }

    @Test
    void preferenciasMostraOsPerfis() throws Exception {
        ViewPreferencias janela = abrir((Menu) menu.getItem(2), 1, ViewPreferencias.class);
        JList<?> lista = (JList<?>) ((JScrollPane) janela.getContentPane().getComponent(0)).getViewport().getView();
        // Three profiles, in config order: default, outro, fantasma.
        assertEquals(3, lista.getModel().getSize());
        assertEquals("outro", lista.getModel().getElementAt(1));
        fechar(janela);
    }

    @Test
    void sobreAbreModalNumJCPanel() throws Exception {
        // Sobre is the second Ajuda item; its content pane must itself be a JCPanel.
        ViewSobre janela = abrir((Menu) menu.getItem(3), 1, ViewSobre.class);
        assertTrue(janela.isModal());
        assertInstanceOf(JCPanel.class, janela.getContentPane());
        fechar(janela);
    }

    /**
     * Lists item labels in menu order; a submenu counts as one item with its own label.
     */
    private static List<String> rotulos(Menu m) {
        List<String> lista = new ArrayList<>();
        for (int i = 0; i < m.getItemCount(); i++) {
            lista.add(m.getItem(i).getLabel());
        }
        return lista;
    }

    /**
     * Reads the file fresh on each call, so checks see what the program last saved.
     */
    private static JsonObject lerConfig() throws Exception {
        return JsonParser.parseString(Files.readString(Paths.get("sys/config.json"))).getAsJsonObject();
    }

    /** Como a bandeja: os ActionListeners do item, na thread de eventos. */
    private static void clicar(MenuItem item) throws Exception {
        // invokeAndWait returns only after every listener has run on the event thread, so the next
        // assertions see their effects.
        EventQueue.invokeAndWait(() -> despachar(item));
    }

    private static void despachar(MenuItem item) {
        for (ActionListener l : item.getActionListeners()) {
            // Each listener gets an ACTION_PERFORMED event carrying the item's action command.
            l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
        }
    }

    /** Clica sem esperar (o Sobre é modal) e espera a janela aparecer. */
    private static <T extends Window> T abrir(Menu m, int indice, Class<T> tipo) throws Exception {
        // Polls every 100 ms up to 100 times, about 10 s, and returns the first showing window of
        // the requested class.
        EventQueue.invokeLater(() -> despachar(m.getItem(indice)));
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (tipo.isInstance(w) && w.isShowing()) {
                    return tipo.cast(w);
                }
            }
            Thread.sleep(100);
        }
        // fail throws; returning its generic result only satisfies the compiler.
        return fail("janela não abriu: " + tipo.getSimpleName());
    }

    /** Fecha como o usuário; a janela some e o programa segue. */
    private static void fechar(Window janela) throws Exception {
        // WINDOW_CLOSING triggers the window's own close handling; afterwards it must not be
        // displayable and the native hook must still be registered.
        EventQueue.invokeAndWait(() -> janela.dispatchEvent(new WindowEvent(janela, WindowEvent.WINDOW_CLOSING)));
        assertFalse(janela.isDisplayable());
        assertTrue(GlobalScreen.isNativeHookRegistered());
    }

    private static NativeKeyEvent evento(int tipo, int tecla) {
        return new NativeKeyEvent(tipo, 0, 0, tecla, NativeKeyEvent.CHAR_UNDEFINED);
    }

    private static void teclar(int tecla) {
        // SOM is deleted first so data that appears later can come only from this key; posting the
        // release too clears the listener's held-key state for the next press.
        SOM.delete();
        GlobalScreen.postNativeEvent(evento(NativeKeyEvent.NATIVE_KEY_PRESSED, tecla));
        GlobalScreen.postNativeEvent(evento(NativeKeyEvent.NATIVE_KEY_RELEASED, tecla));
    }

    /** O som stand-in (stubs/asound.conf) grava no arquivo SOM os dados tocados. */
    private static void esperarSom(String wav) throws Exception {
        long bytes;
        try (AudioInputStream ais = AudioSystem.getAudioInputStream(new File(wav))) {
            // Expected size is frames times frame size, e.g. 22050 frames of 4-byte frames give
            // 88200 bytes.
            bytes = ais.getFrameLength() * ais.getFormat().getFrameSize();
        }
        // Waits up to 50 × 100 ms for SOM to reach exactly that length; File.length() is 0 while
        // the file doesn't exist.
        for (int i = 0; i < 50 && SOM.length() != bytes; i++) {
            Thread.sleep(100);
        }
        assertEquals(bytes, SOM.length(), "o som tocado não é " + wav);
        // Deleting it keeps this sound's data from matching a later check.
        SOM.delete();
    }
}
