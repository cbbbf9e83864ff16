/*
 * Panel showing a game's rules from a table of string parameters. The constructor picks the
 * background: a theme image scaled to 288x300 and drawn at the top-left, or an opaque theme colour
 * when there is no image. It then builds fixed-position labels and fills the value labels. Time,
 * joker and level codes become text, and the other values appear as given.
 */
package cylenor.ihm;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ThemeManager;

public class Regles extends JPanel {

    Image imageFond;
    /**
     * Keys read: type_jeu, nb_joueurs, temps, joker, niv_min, niv_max and max_coups.
     */
    Hashtable<String, String> parametres;

    public Regles(Hashtable<String, String> parametres) {
        this.parametres = parametres;

        if (ThemeManager.theme.imageFondPartieMenu() != null) {
            imageFond = ThemeManager.theme.imageFondPartieMenu().getImage().getScaledInstance(
                    288, 300,
                    Image.SCALE_DEFAULT
                    );
            if (MotmyIHM.drapeauContinu != 0) {
                setBackground(ThemeManager.theme.couleurFondPartieMenu());
                setOpaque(true);
            }
        } else {
            setBackground(ThemeManager.theme.couleurFondPartieMenu());
            setOpaque(true);
        }

        initComponents();

        valeurTypeJeu.setText(parametres.get("type_jeu"));
        valeurNbJoueurs.setText(parametres.get("nb_joueurs"));
        // temps, niv_min and niv_max must be integer strings; Integer.parseInt throws
        // NumberFormatException otherwise, including when the key is missing.
        valeurTemps.setText(getLibelleTemps(Integer.parseInt(parametres.get("temps"))));
        // A missing joker key gives null and getLibelleJoker then throws NullPointerException.
        valeurJoker.setText(getLibelleJoker(parametres.get("joker")));
        valeurNivMin.setText(getLibelleNiveau(Integer.parseInt(parametres.get("niv_min"))));
        valeurNivMax.setText(getLibelleNiveau(Integer.parseInt(parametres.get("niv_max"))));
        valeurMaxCoups.setText(parametres.get("max_coups"));
    }

    /**
     * Same mapping as NiveauListe.getLibelleNiveau: 1 to 5 get a name, anything else "XXX".
     */
    private String getLibelleNiveau(int valeur) {
        switch (valeur) {
            default:
                return "XXX";
            case 1:
                return "Bronze";
            case 2:
                return "Argent";
            case 3:
                return "Or";
            case 4:
                return "Platine";
            case 5:
                return "Diamant";
        }
    }

    /**
     * Only "en" gives "Support ou table"; any other non-null code gives "Support".
     */
    private String getLibelleJoker(String valeur) {
        if (valeur.equals("en")) {
            return "Support ou table";
        } else {
            return "Support";
        }
    }

    /**
     * Values are seconds, and only 30, 45, 60, 90 and 120 have labels, so 90 gives "1 minute 30".
     * Any other value gives "XXX".
     */
    private String getLibelleTemps(int valeur) {
        switch (valeur) {
            default:
                return "XXX";
            case 30:
                return "30 secondes";
            case 45:
                return "45 secondes";
            case 60:
                return "1 minute";
            case 90:
                return "1 minute 30";
            case 120:
                return "2 minutes";
        }
    }

    /**
     * super paints the background colour when opaque, then the scaled image is drawn over it;
     * passing this as observer repaints the panel once a lazily scaled image is ready.
     */
    @Override
    protected void paintComponent(java.awt.Graphics g) {
        super.paintComponent(g);

        g.drawImage(imageFond, 0, 0, this);
    }

    private void initComponents() {

        labelJoker = new JLabel();
        labelTemps = new JLabel();
        labelNbJoueurs = new JLabel();
        valeurTypeJeu = new JLabel();
        labelNiveauMin = new JLabel();
        labelNiveauMax = new JLabel();
        labelNbMaxCoups = new JLabel();
        labelTypeJeu = new JLabel();
        valeurNbJoueurs = new JLabel();
        valeurTemps = new JLabel();
        valeurJoker = new JLabel();
        valeurNivMin = new JLabel();
        valeurNivMax = new JLabel();
        valeurMaxCoups = new JLabel();

        // AbsoluteLayout places each label at x, y, width, height, where width -1 means preferred
        // width; names sit at x 20, values at x 130, and rows are 40 pixels apart from y 10 to y
        // 250.
        setLayout(new AbsoluteLayout());

        labelJoker.setText("Joker :");
        labelJoker.setName("jLabel3"); // NOI18N
        add(labelJoker, new AbsoluteConstraints(20, 130, 60, 20));

        labelTemps.setText("Temps :");
        labelTemps.setName("jLabel6"); // NOI18N
        add(labelTemps, new AbsoluteConstraints(20, 90, 60, 20));

        labelNbJoueurs.setText("Nb Joueurs : ");
        labelNbJoueurs.setName("jLabel5"); // NOI18N
        add(labelNbJoueurs, new AbsoluteConstraints(20, 50, -1, 20));

        valeurTypeJeu.setName("jl_type_jeu"); // NOI18N
        add(valeurTypeJeu, new AbsoluteConstraints(130, 10, 140, 20));

        labelNiveauMin.setText("Niveau min :");
        labelNiveauMin.setName("jLabel11"); // NOI18N
        add(labelNiveauMin, new AbsoluteConstraints(20, 170, -1, 20));

        labelNiveauMax.setText("Niveau max :");
        labelNiveauMax.setName("jLabel12"); // NOI18N
        add(labelNiveauMax, new AbsoluteConstraints(20, 210, -1, 20));

        labelNbMaxCoups.setText("Nb max coups :");
        labelNbMaxCoups.setName("jLabel9"); // NOI18N
        add(labelNbMaxCoups, new AbsoluteConstraints(20, 250, -1, 20));

        labelTypeJeu.setText("Type de jeu : ");
        labelTypeJeu.setName("jLabel7"); // NOI18N
        add(labelTypeJeu, new AbsoluteConstraints(20, 10, -1, 20));

        valeurNbJoueurs.setName("jl_nb_joueurs"); // NOI18N
        add(valeurNbJoueurs, new AbsoluteConstraints(130, 50, 140, 20));

        valeurTemps.setName("jl_temps"); // NOI18N
        add(valeurTemps, new AbsoluteConstraints(130, 90, 140, 20));

        valeurJoker.setName("jl_joker"); // NOI18N
        add(valeurJoker, new AbsoluteConstraints(130, 130, 140, 20));

        valeurNivMin.setName("jl_niv_min"); // NOI18N
        add(valeurNivMin, new AbsoluteConstraints(130, 170, 140, 20));

        valeurNivMax.setName("jl_niv_max"); // NOI18N
        add(valeurNivMax, new AbsoluteConstraints(130, 210, 140, 20));

        valeurMaxCoups.setName("jl_max_coups"); // NOI18N
        add(valeurMaxCoups, new AbsoluteConstraints(130, 250, 140, 20));
    }
    /**
     * Created in initComponents, which the constructor calls before filling the value labels.
     */
    private JLabel labelJoker;
    private JLabel labelNbJoueurs;
    private JLabel labelNbMaxCoups;
    private JLabel labelNiveauMax;
    private JLabel labelNiveauMin;
    private JLabel labelTemps;
    private JLabel labelTypeJeu;
    private JLabel valeurJoker;
    private JLabel valeurMaxCoups;
    private JLabel valeurNbJoueurs;
    private JLabel valeurNivMax;
    private JLabel valeurNivMin;
    private JLabel valeurTemps;
    private JLabel valeurTypeJeu;
}
