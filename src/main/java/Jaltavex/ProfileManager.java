/*
 * Keeps profile state in static fields, loaded from sys/config.json when the class is first used:
 * the profile list, the active profile from globalSettings.currentProfile, and that profile's
 * sounds.json. getSoundForKey maps a key name to a sound path under the active profile's folder,
 * falling back to sys/default.wav. setActiveProfile switches the profile and reloads its sounds.
 * Load failures are printed and leave fields null, which the lookups check before reading.
 */
package Jaltavex;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ProfileManager {

    /**
     * Whole parsed config kept in memory; setActiveProfile edits it, but nothing in this class
     * writes it back to disk.
     */
    private static JsonObject profilesConfig;

    /**
     * Keyed by key names as passed to getSoundForKey, which the key listener sends in upper case;
     * values are file names inside sys/<activeProfile>/.
     */
    private static JsonObject activeProfileSounds;
    
    private static String activeProfile;

    private static final String defaultSoundPath = "sys/default.wav";
    
    static {
        // Any first call, even getProfiles from the tray menu, triggers the file reads. Exceptions
        // escaping loadProfiles are printed here, so class initialisation itself does not fail.
        try {
            loadProfiles();
        } catch (Exception e) {
            System.err.println("Erro durante a inicialização da classe ProfileManager:");
            e.printStackTrace();
        }
    }

    public static void loadProfiles() {
        try (Reader reader = new FileReader("sys/config.json")) {
            profilesConfig = JsonParser.parseReader(reader).getAsJsonObject();

            if (profilesConfig != null) {
                JsonObject globalSettings = profilesConfig.getAsJsonObject("globalSettings");

                // A missing key becomes a NullPointerException so it shares the catch below; a
                // missing globalSettings object fails the same way when has is called on null.
                if (globalSettings.has("currentProfile")) {
                    activeProfile = globalSettings.get("currentProfile").getAsString();
                } else {
                    throw new NullPointerException("A chave 'currentProfile' não está presente no JSON.");
                }
            } else {
                throw new NullPointerException("O objeto profilesConfig é nulo após a leitura do JSON.");
            }

            // Runs only after activeProfile is set, because the sounds path is built from it.
            loadProfileSounds();
            System.out.println("Configurações carregadas com sucesso.");
        } catch (IOException e) {
            System.err.println("Erro ao ler o arquivo config.json.");
            e.printStackTrace();
        } catch (NullPointerException e) {
            System.err.println("Erro de ponteiro nulo ao carregar as configurações:");
            e.printStackTrace();
        }
    }

    private static void loadProfileSounds() {
        // Example: currentProfile "mech" reads sys/mech/sounds.json.
        try (Reader reader = new FileReader("sys/" + activeProfile + "/sounds.json")) {
            activeProfileSounds = JsonParser.parseReader(reader).getAsJsonObject();

            if (activeProfileSounds == null) {
                throw new NullPointerException("O objeto activeProfileSounds é nulo após a leitura do JSON.");
            }
            System.out.println("Sons do perfil carregados com sucesso.");
        } catch (IOException e) {
            // If the read fails, the map is cleared and every key gets the default sound.
            activeProfileSounds = null;
            System.err.println("Erro ao ler o arquivo sounds.json do perfil ativo.");
            e.printStackTrace();
        } catch (NullPointerException e) {
            System.err.println("Erro de ponteiro nulo ao carregar os sons do perfil:");
            e.printStackTrace();
        }
    }

    public static List<String> getProfiles() {
        List<String> profileList = new ArrayList<>();
        // Returns an empty list, never null, when the config or its profiles array is missing.
        if (profilesConfig != null && profilesConfig.has("profiles")) {
            JsonArray profilesArray = profilesConfig.getAsJsonArray("profiles");
            for (JsonElement element : profilesArray) {
                profileList.add(element.getAsString());
            }
        } else {
            System.err.println("Configurações de perfis não carregadas corretamente.");
        }
        return profileList;
    }
    
    public static boolean isValidProfile(String profile) {
    if (profilesConfig != null && profilesConfig.has("profiles")) {
        JsonArray profilesArray = profilesConfig.getAsJsonArray("profiles");
        for (JsonElement element : profilesArray) {
            String profileName = element.getAsString();
              // Verifica se o nome do perfil é igual ao perfil desejado
            // E se o diretório correspondente existe na pasta 'sys'
            if (profileName.equals(profile) && Files.exists(Paths.get("sys/" + profile))) {
                return true;
            }
        }
    }
    System.err.println("Configurações de perfis não carregadas corretamente ou perfil inválido.");
    return false;
}

    /**
     * Only the in-memory config changes here. JaltaVex writes currentProfile to the file itself.
     */
    public static void setActiveProfile(String profile) {
        
        ProfileManager.activeProfile = profile;

        // Atualiza a configuração global
        profilesConfig.getAsJsonObject("globalSettings").addProperty("currentProfile", profile);
        
        // Must follow the assignment above, since the sounds path is built from activeProfile; the
        // new name stays active even if its sounds fail to load.
        loadProfileSounds(); // Recarrega os sons associados ao novo perfil
       
    }

    public static String getSoundForKey(String key) {
        if (profilesConfig != null && activeProfileSounds != null) { 
            // Verifica a presença da chave no arquivo de sons do perfil ativo.
            // Se encontrada, retorna o caminho do som específico para a tecla.
            // Caso contrário, usa o som padrão.
            if (activeProfileSounds.has(key)) {
                // Example: profile "default" with entry "A": "a.wav" gives sys/default/a.wav.
                return "sys/" + activeProfile + "/" + activeProfileSounds.get(key).getAsString();
            } else {
                return defaultSoundPath;
            }
        } else {
            System.err.println("Configurações de perfis não carregadas. Verifique o arquivo config.json e sounds.json.");
            return defaultSoundPath;
        }
    }

    public static int getVolume() {
        // Fixed value, which the key listener passes to SoundPlayer on every press.
        return 80; // Ajuste conforme necessário
    }

    public static String getConfigJson() {
        // Serialises the in-memory config, including a profile switched by setActiveProfile;
        // requires a successful load.
        return profilesConfig.toString(); // Retorna o JSON de configuração
    }
}
