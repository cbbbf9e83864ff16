package cylenor.ihm;

import javax.swing.JLabel;

/**
 * Contract of the word game's screen: the common game window contract, plus the window title and
 * the label that shows the sum of the words on the grid.
 */
public interface InterfaceGraphique extends cylenor.ihm.a.InterfaceGraphique {

    public void setTitle(String titre);

    public JLabel getLabelSommeMots();

}
