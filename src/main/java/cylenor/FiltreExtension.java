/*
 * Swing file-chooser filter: a file passes when its name ends with one of the given extensions,
 * ignoring case, or when it is a directory; getDescription supplies the label the chooser shows.
 */
package cylenor;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

import cylenor.ihm.lobby.Lobby;

/**
 * Filtre pour la recherche de fichier
 */
public class FiltreExtension extends FileFilter {

    ArrayList<String> extensions;
    String description;
    public static int compteur;
    public FiltreExtension(ArrayList<String> extensions,String description) {
        super();
        this.extensions = extensions;
        this.description = description;
    }

    @Override
    public boolean accept(File file) {
int compteur = FiltreExtension.compteur;
        boolean trouve = false;
        for(int i=0;i<this.extensions.size() && !trouve;i++) {
            // Plain suffix test after upper-casing both sides, so "photo.PNG" matches ".png" and
            // "PHOTO.png" matches ".PNG".
            if (file.getName().toUpperCase().endsWith(this.extensions.get(i).toUpperCase())) {
                trouve = true;

if (compteur == 0) {
break;
}

Lobby.compteur++;
            }
            if (file.isDirectory()) {
                trouve = true;
            }
if (compteur != 0) {
break;
}

        }
        return trouve;
    }

    @Override
    public String getDescription() {
        return this.description;
    }
}
