/*
 * Read-only panel that shows a game's rules from a table of string parameters. The constructor
 * picks a background from the theme, builds fourteen labels in a fixed grid through
 * initComponents, and then fills the value labels. The time, joker and level codes are turned into
 * French labels by the private lookup methods. Nothing is updated after construction.
 */
package cylenor.ihm.a;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ThemeManager;

public class Regles extends JPanel{

    // Params
    Image background;
    /**
     * Keys read: type_jeu, nb_joueurs, temps, joker, niv_min, niv_max and max_coups.
     */
    Hashtable<String, String> parametres;

    // Var
    private JLabel labelNiveauMin;
    private JLabel labelNiveauMax;
    private JLabel labelJoker;
    private JLabel labelNbJoueurs;
    private JLabel labelTemps;
    private JLabel labelTypeJeu;
    private JLabel labelNbMaxCoups;
    private JLabel valeurJoker;
    private JLabel valeurMaxCoups;
    private JLabel valeurNbJoueurs;
    private JLabel valeurNiveauMax;
    private JLabel valeurNiveauMin;
    private JLabel valeurTemps;
    private JLabel valeurTypeJeu;

    public Regles(Hashtable<String, String> parametres){

        this.parametres = parametres;



        // With a theme image, the panel draws it scaled to a fixed 288x300 whatever the panel
        // size; otherwise the panel is opaque and filled with the theme colour.
        if(ThemeManager.theme.imageFondPartieMenu() != null){
            background = ThemeManager.theme.imageFondPartieMenu().getImage().getScaledInstance(288, 300, Image.SCALE_DEFAULT);
            
        }else{
            setBackground(ThemeManager.theme.couleurFondPartieMenu());
            setOpaque(true);
        }
        
        // initComponents has to run before the setText calls below because it creates the value
        // labels.
        initComponents();

        valeurTypeJeu.setText(parametres.get("type_jeu"));
        valeurNbJoueurs.setText(parametres.get("nb_joueurs"));
        // temps, niv_min and niv_max must be decimal integers, since Integer.parseInt throws
        // NumberFormatException on a missing or non-numeric value. For example, a niv_min of "3"
        // shows "Or", but "abc" aborts the constructor.
        valeurTemps.setText(getLibelleTemps(Integer.parseInt(parametres.get("temps"))));
        valeurJoker.setText(getLibelleJoker(parametres.get("joker")));
        valeurNiveauMin.setText(getLibelleNiveau(Integer.parseInt(parametres.get("niv_min"))));
        valeurNiveauMax.setText(getLibelleNiveau(Integer.parseInt(parametres.get("niv_max"))));
        valeurMaxCoups.setText(parametres.get("max_coups"));
    }

    /**
     * Same mapping as NiveauListe.getLibelleNiveau: 1 to 5 give Bronze to Diamant, and anything
     * else gives "XXX".
     */
    private String getLibelleNiveau(int niveau) {

        switch(niveau){

            case 1: return "Bronze";
            case 2: return "Argent";
            case 3: return "Or";
            case 4: return "Platine";
            case 5: return "Diamant";
        }

        return "XXX";
    }

    /**
     * Only the exact code "en" shows support or table; any other string gives "Support".
     */
    private String getLibelleJoker(String valeur) {

        if(valeur.equals("en")){
            return "Support ou table";
        }
        
        return "Support";
    }

    /**
     * Maps a time in seconds to a label for 30, 45, 60 and 90, so 90 gives "1 minute 30"; other
     * values give "XXX".
     */
    private String getLibelleTemps(int temps) {

        switch(temps){

            case 30: return "30 secondes";
            case 45: return "45 secondes";
            case 60: return "1 minute";
            case 90: return "1 minute 30";
        }

        return "XXX";
    }

    @Override
    protected void paintComponent(Graphics g) {

        super.paintComponent(g);
        // The image is drawn at the top-left corner over the default fill and under the child
        // labels.
        g.drawImage(background, 0, 0, this);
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
        valeurNiveauMin = new JLabel();
        valeurNiveauMax = new JLabel();
        valeurMaxCoups = new JLabel();

        // Labels use absolute positions: captions at x=20, values at x=130 and 140 px wide, each
        // row 20 px high and 40 px below the previous one, from y=10 to y=250. A width of -1 lets
        // a caption take its preferred width.
        setLayout(new AbsoluteLayout());

        labelJoker.setText("Joker :");
        labelJoker.setName("jLabel3");
        add(labelJoker, new AbsoluteConstraints(20, 130, 60, 20));

        labelTemps.setText("Temps :");
        labelTemps.setName("jLabel6");
        add(labelTemps, new AbsoluteConstraints(20, 90, 60, 20));

        labelNbJoueurs.setText("Nb Joueurs : ");
        labelNbJoueurs.setName("jLabel5");
        add(labelNbJoueurs, new AbsoluteConstraints(20, 50, -1, 20));

        valeurTypeJeu.setName("jl_type_jeu");
        add(valeurTypeJeu, new AbsoluteConstraints(130, 10, 140, 20));

        labelNiveauMin.setText("Niveau min :");
        labelNiveauMin.setName("jLabel11");
        add(labelNiveauMin, new AbsoluteConstraints(20, 170, -1, 20));

        labelNiveauMax.setText("Niveau max :");
        labelNiveauMax.setName("jLabel12");
        add(labelNiveauMax, new AbsoluteConstraints(20, 210, -1, 20));

        labelNbMaxCoups.setText("Nb max coups :");
        labelNbMaxCoups.setName("jLabel9");
        add(labelNbMaxCoups, new AbsoluteConstraints(20, 250, -1, 20));

        labelTypeJeu.setText("Type de jeu : ");
        labelTypeJeu.setName("jLabel7");
        add(labelTypeJeu, new AbsoluteConstraints(20, 10, -1, 20));

        valeurNbJoueurs.setName("jl_nb_joueurs");
        add(valeurNbJoueurs, new AbsoluteConstraints(130, 50, 140, 20));

        valeurTemps.setName("jl_temps");
        add(valeurTemps, new AbsoluteConstraints(130, 90, 140, 20));

        valeurJoker.setName("jl_joker");
        add(valeurJoker, new AbsoluteConstraints(130, 130, 140, 20));

        valeurNiveauMin.setName("jl_niv_min");
        add(valeurNiveauMin, new AbsoluteConstraints(130, 170, 140, 20));

        valeurNiveauMax.setName("jl_niv_max");
        add(valeurNiveauMax, new AbsoluteConstraints(130, 210, 140, 20));

        valeurMaxCoups.setName("jl_max_coups");
        add(valeurMaxCoups, new AbsoluteConstraints(130, 250, 140, 20));
    }
}
