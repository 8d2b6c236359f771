/*
 * Runs a tray-resident keyboard sound application. start reads the capture flag from
 * sys/config.json, registers a global native keyboard hook with a KeyEventListener, then builds
 * the tray menu. Menu handlers change shared state at runtime: the static capture flag, the
 * registered listener and the profile held by ProfileManager. Each change is written back to the
 * same JSON file through readConfigFile and saveConfig. readConfigAndInitialize must run first,
 * since both the listener and the menu label read capturingEnabled.
 */
package Jaltavex;

import Forme.ViewOpcoes;
import Forme.ViewPreferencias;
import Forme.ViewSobre;
import Util.UtilAtualizacao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jnativehook.GlobalScreen;
import org.jnativehook.NativeHookException;

public class JaltaVex {

    // Componentes da aplicação
    private TrayIcon trayIcon;
    /**
     * Uses the logger of the native hook library's package, so lowering its level in start
     * quietens that library's own logging.
     */
    private static final Logger logger = Logger.getLogger(GlobalScreen.class.getPackage().getName());
    /**
     * Starts as "default" and is only changed by the Profiles menu; the profile actually used for
     * sounds is read from the file and held by ProfileManager.
     */
    private String currentProfile = "default";
    private KeyEventListener keyEventListener;
    /**
     * Static and shared with the tray handlers; each KeyEventListener gets a copy of the value
     * when built, so later changes reach only listeners created afterwards.
     */
    private static boolean capturingEnabled; // Variável para controlar a captura
    private ViewSobre viewSobre;
    /**
     * Relative path, resolved against the working directory; ProfileManager reads the same file.
     */
    private File configFile = new File("sys/config.json");

    public static void main(String[] args) {
        JaltaVex jaltaVex = new JaltaVex();
        jaltaVex.start();
    }

    /**
     * If hook registration fails the process exits before any tray icon is added.
     */
    public void start() {

        // Lê a configuração da aplicação e inicializa os perfis
        readConfigAndInitialize();

        // Tenta registrar o hook nativo e adicionar o listener de teclas
        try {
            GlobalScreen.registerNativeHook();
            logger.setLevel(Level.WARNING);
            // The listener is registered even when capture is off; built with false, it then
            // ignores every key press.
            keyEventListener = new KeyEventListener(capturingEnabled);
            GlobalScreen.addNativeKeyListener(keyEventListener);
        } catch (NativeHookException ex) {
            logger.log(Level.SEVERE, "Erro ao registrar o hook nativo", ex);
            System.exit(1);
        }

        // Configura o ícone e o menu na bandeja do sistema
        setupSystemTray();
    }

    private void readConfigAndInitialize() {
        JsonObject configJson = readConfigFile();
        // Requires a globalSettings object with a boolean capturingEnabled; nothing else from the
        // file is read here.
        capturingEnabled = configJson.getAsJsonObject("globalSettings").get("capturingEnabled").getAsBoolean();
    }

    /**
     * When the platform has no system tray nothing is shown, and the application keeps running
     * with only the keyboard hook.
     */
    private void setupSystemTray() {
        if (SystemTray.isSupported()) {
            SystemTray tray = SystemTray.getSystemTray();
            Image image = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/Resources/icon16X16.png"));

            PopupMenu popup = new PopupMenu();

            // The label names the action a click will perform, so it reads the opposite of the
            // current state.
            MenuItem toggleCaptureItem = new MenuItem(capturingEnabled ? "Desativar Captura" : "Ativar Captura");
            toggleCaptureItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Alterna o estado de capturingEnabled
                    capturingEnabled = !capturingEnabled;

                    // Lê as configurações atuais do arquivo JSON
                    JsonObject configJson = readConfigFile();

                    // Atualiza a propriedade específica no objeto JSON
                    configJson.getAsJsonObject("globalSettings").addProperty("capturingEnabled", capturingEnabled);

                    // Salva a configuração atualizada de volta no arquivo
                    saveConfig(configJson);

                    // Atualiza o rótulo do item de menu
                    toggleCaptureItem.setLabel(capturingEnabled ? "Desativar Captura" : "Ativar Captura");

                    // Atualiza o listener
                    if (capturingEnabled) {
                        // Enabling registers a new listener built with true; disabling removes
                        // only the listener currently held in keyEventListener.
                        keyEventListener = new KeyEventListener(true);
                        GlobalScreen.addNativeKeyListener(keyEventListener);
                    } else {
                        GlobalScreen.removeNativeKeyListener(keyEventListener);
                    }
                }
            });

            popup.add(toggleCaptureItem);

            Menu profilesMenu = new Menu("Perfis");
            // Names come from the config's profiles array as loaded when ProfileManager is first
            // used; the submenu is built once, and an empty list gives an empty submenu.
            List<String> profiles = ProfileManager.getProfiles();
            for (String profile : profiles) {
                MenuItem profileItem = new MenuItem(profile);
                profileItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // A name takes effect only if it is listed and its sys/<name> folder
                        // exists; the choice is then saved as globalSettings.currentProfile, so
                        // the next start loads it.
                        if (ProfileManager.isValidProfile(profile)) {
                            currentProfile = profile;

                            ProfileManager.setActiveProfile(profile);
                            
                            // Lê as configurações atuais do arquivo JSON
                            JsonObject configJson = readConfigFile();
                            configJson.getAsJsonObject("globalSettings").addProperty("currentProfile", currentProfile);
                            
                            // Salva a configuração atualizada de volta no arquivo
                            saveConfig(configJson);
                        } else {
                            System.err.println("Perfil inválido ou não encontrado: " + profile);
                        }
                    }
                });
                profilesMenu.add(profileItem);
            }
            popup.add(profilesMenu);

            Menu settingsMenu = new Menu("Configurações"); // Adicionando Configurações nos menus

            MenuItem optionsItem = new MenuItem("Opções");
            optionsItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ViewOpcoes viewOpcoes = new ViewOpcoes();
                    viewOpcoes.setVisible(true);
                }
            });
            settingsMenu.add(optionsItem);

            MenuItem preferencesItem = new MenuItem("Preferências");
            preferencesItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ViewPreferencias viewPreferencias = new ViewPreferencias();
                    viewPreferencias.setVisible(true);
                }
            });
            settingsMenu.add(preferencesItem);

            popup.add(settingsMenu);

            Menu helpMenu = new Menu("Ajuda");
            MenuItem documentationItem = new MenuItem("Documentação");
            documentationItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Abre a documentação, README.md na pasta de trabalho, no navegador
                    UtilAtualizacao.abrirURL(new File("README.md").toURI().toString());
                }
            });
            helpMenu.add(documentationItem);

            MenuItem aboutItem = new MenuItem("Sobre");
            aboutItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Built with a null owner and true as second argument; each click replaces the
                    // dialog kept in viewSobre.
                    viewSobre = new ViewSobre(null, true);
                    viewSobre.setVisible(true);
                }
            });
            helpMenu.add(aboutItem);

            popup.add(helpMenu);

            MenuItem exitItem = new MenuItem("Sair");
            exitItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    System.exit(0);
                }
            });
            popup.add(exitItem);

            trayIcon = new TrayIcon(image, "JaltaVex", popup);
            try {
                // If adding fails, the error is logged and the application keeps running without a
                // visible icon.
                tray.add(trayIcon);
            } catch (AWTException e) {
                logger.log(Level.SEVERE, "Erro ao adicionar ícone na bandeja do sistema", e);
            }
        }
    }

    /**
     * Reads the file afresh on every call, so each handler starts from the file's current content.
     * On an IOException the error is printed and an empty object is returned. The file must hold a
     * JSON object at its top level.
     */
    private JsonObject readConfigFile() {
        JsonObject configJson = new JsonObject();
        try (Reader reader = new FileReader(configFile)) {
            configJson = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            System.err.println("Erro ao ler configuração.");
            e.printStackTrace();
        }
        return configJson;
    }

    private void saveConfig(JsonObject configJson) {
        // Overwrites the file with the full object, pretty-printed; because each handler reads the
        // file just before changing one property, other settings survive the rewrite.
        try (Writer writer = new FileWriter(configFile)) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            gson.toJson(configJson, writer); // Grava a configuração atualizada no arquivo
            System.out.println("Configuração salva com sucesso.");
        } catch (IOException e) {
            System.err.println("Erro ao salvar configuração.");
            e.printStackTrace();
        }
    }
}
