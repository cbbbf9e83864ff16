/*
 * Defines what the game code needs from a table window: opening and closing it, and access to its
 * panels, buttons, status widgets, chat container, and six numbered avatar panels and player
 * labels. getRootPane, getLayeredPane, addKeyListener, addWindowListener and setCursor share their
 * signatures with Swing's JFrame methods, so a JFrame subclass meets them through inherited
 * methods.
 */
package cylenor.ihm.a;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextPane;

public interface InterfaceGraphique {

    public void ouvrir();

    public void fermer();

    public JRootPane getRootPane();

    public JPanel getPanelInfo();

    public JPanel getPanelGrille();

    public JPanel getPanelPlaquette();

    public JButton getBoutonValider();

    public JButton getBoutonPlaquette();

    public JButton getBoutonAfficheRegles();

    public JButton getBoutonRevoirCoup();

    public JButton getBoutonAide();

    public JButton getBoutonOptions();

    public JLabel getLabelStatutPartie();
    
    public JTextPane getTextStatutPartie();

    public JPanel getConteneurTchat();

    /**
     * Numbered 1 to 6 to match getLabelJoueur1 to getLabelJoueur6.
     */
    public JPanel getAvatarPanel1();

    public JPanel getAvatarPanel2();

    public JPanel getAvatarPanel3();

    public JPanel getAvatarPanel4();

    public JPanel getAvatarPanel5();

    public JPanel getAvatarPanel6();

    public JLabel getLabelJoueur1();

    public JLabel getLabelJoueur2();

    public JLabel getLabelJoueur3();

    public JLabel getLabelJoueur4();

    public JLabel getLabelJoueur5();

    public JLabel getLabelJoueur6();
    
    public JLabel getLabelTemps();
    
    public JLayeredPane getLayeredPane();
    
    public void addKeyListener(KeyListener kl);
    
    public void addWindowListener(WindowListener wl);
    
    public void setCursor(Cursor cursor);
    
    /**
     * Receives the avatar images as an array; the interface sets no required length.
     */
    public void chargerAvatars(Image avatars[]);

}
