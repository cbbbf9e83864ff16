/*
 * Builds a fixed panel with three ranking columns (overall, monthly and today) from an
 * InfosClassement, plus a link that opens the full ranking in the lobby's browser. The constructor
 * first calls initComponents to create and place every label, then fills each value label from the
 * matching classement field, and finally wires the link's mouse handlers. Each numeric field uses
 * -1 to mean "no value", which is shown as "--", and FenetrePerso.altMode masks every value the
 * same way. After construction the panel holds only the lobby reference and its components.
 */
package cylenor.ihm.lobby;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.InfosClassement;
import cylenor.ihm.a.NiveauListe;

/**
 * Panneau de consultation des classements.
 */
public class VoirClassement extends JPanel {

    /**
     * Lobby passed to the constructor and kept for the panel's lifetime.
     */
    Lobby lobby;

    // Déclaration des variables
    private JLabel monthlyTitle;
    /**
     * Caption labels get fixed French text in initComponents and are not changed afterwards.
     */
    private JLabel todayScoreLabel;
    private JLabel todayWinsLabel;
    private JLabel todayLossesLabel;
    private JLabel monthlyLossesLabel;
    private JLabel monthlyWinsLabel;
    private JLabel monthlyScoreLabel;
    private JLabel monthlyPositionLabel;
    private JLabel todayTitle;
    private JLabel generalScoreLabel;
    private JLabel generalLevelLabel;
    private JLabel generalWinsLabel;
    private JLabel generalLossesLabel;
    private JLabel generalTitle;
    private JLabel generalPositionLabel;
    private JLabel todayPositionLabel;
    private JSeparator separator;
    private JLabel fullRankingLink;


    /**
     * Value labels are written once by the constructor, either with the statistic (or the level
     * name) or with "--".
     */
    private JLabel generalLossesValue;
    private JLabel todayLossesValue;
    private JLabel monthlyLossesValue;
    private JLabel generalLevelValue;
    private JLabel generalPositionValue;
    private JLabel todayPositionValue;
    private JLabel monthlyPositionValue;
    private JLabel generalScoreValue;
    private JLabel todayScoreValue;
    private JLabel monthlyScoreValue;
    private JLabel generalWinsValue;
    private JLabel todayWinsValue;
    private JLabel monthlyWinsValue;

    /**
     * Construction.
     *
     * @param lobby Interface de communication avec le lobby
     * @param classement Objet conteneur des informations de classement de l'utilisateur dont le classement est consulté
     */
    public VoirClassement(Lobby lobby, final InfosClassement classement){
        this.lobby = lobby;
        // initComponents must run before any setText below, because it is what creates the labels;
        // without it every field used below would still be null.
        initComponents();
        // The background comes from the static FenetrePerso.couleurFond rather than the look and
        // feel's default.
        setBackground(FenetrePerso.couleurFond);

        // This pattern repeats for every statistic: -1 means the value is absent and shows "--";
        // any other value is written first and then replaced by "--" when FenetrePerso.altMode is
        // set. For example, a generalPosition of 12 shows "12" normally and "--" in alt mode,
        // while a generalPosition of -1 shows "--" in both cases.
        if(classement.generalPosition != -1){
            generalPositionValue.setText(String.valueOf(classement.generalPosition));
            if(FenetrePerso.altMode)
                generalPositionValue.setText("--");
        }
        else 
            generalPositionValue.setText("--");

        // The level is not printed as a number: NiveauListe.getLibelleNiveau turns the level code
        // into its display text, and the same -1 and altMode rules apply.
        if(classement.generalLevel != -1){
            generalLevelValue.setText(NiveauListe.getLibelleNiveau(classement.generalLevel));
            
            if(FenetrePerso.altMode)
                generalLevelValue.setText("--");
        }
        else
            generalLevelValue.setText("--");

        // Only the exact value -1 counts as missing; 0 and any other negative number are printed
        // as they are.
        if(classement.generalScore != -1){
            generalScoreValue.setText(String.valueOf(classement.generalScore));

            if(FenetrePerso.altMode)
                generalScoreValue.setText("--");
        }
        else 
            generalScoreValue.setText("--");

        if(classement.generalLosses != -1){
            generalLossesValue.setText(String.valueOf(classement.generalLosses));

            if(FenetrePerso.altMode)
                generalLossesValue.setText("--");
        }
        else
            generalLossesValue.setText("--");

        if(classement.generalWins != -1){
            generalWinsValue.setText(String.valueOf(classement.generalWins));

            if(FenetrePerso.altMode)
                generalWinsValue.setText("--");
        }
        else 
            generalWinsValue.setText("--");



        // The monthly column has position, score, losses and wins but no level row, and uses the
        // same -1/altMode rule.
        if(classement.monthlyPosition != -1){
            monthlyPositionValue.setText(String.valueOf(classement.monthlyPosition));

            if(FenetrePerso.altMode)
                monthlyPositionValue.setText("--");
        }
        else
            monthlyPositionValue.setText("--");

        if(classement.monthlyScore != -1){
            monthlyScoreValue.setText(String.valueOf(classement.monthlyScore));

            if(FenetrePerso.altMode)
                monthlyScoreValue.setText("--");
        }
        else
            monthlyScoreValue.setText("--");

        if(classement.monthlyLosses != -1){
            monthlyLossesValue.setText(String.valueOf(classement.monthlyLosses));

            if(FenetrePerso.altMode)
                monthlyLossesValue.setText("--");
        }
        else
            monthlyLossesValue.setText("--");

        if(classement.monthlyWins != -1){
            monthlyWinsValue.setText(String.valueOf(classement.monthlyWins));

            if(FenetrePerso.altMode)
                monthlyWinsValue.setText("--");
        }
        else
            monthlyWinsValue.setText("--");



        // Today's column reads the daily* fields of InfosClassement into the today* labels.
        if(classement.dailyPosition != -1){
            todayPositionValue.setText(String.valueOf(classement.dailyPosition));

            if(FenetrePerso.altMode)
                todayPositionValue.setText("--");
        }
        else 
            todayPositionValue.setText("--");

        if(classement.dailyScore != -1){
            todayScoreValue.setText(String.valueOf(classement.dailyScore));

            if(FenetrePerso.altMode)
                todayScoreValue.setText("--");
        }
        else
            todayScoreValue.setText("--");

        if(classement.dailyLosses != -1){
            todayLossesValue.setText(String.valueOf(classement.dailyLosses));

            if(FenetrePerso.altMode)
                todayLossesValue.setText("--");
        }
        else
            todayLossesValue.setText("--");

        if(classement.dailyWins != -1){
            todayWinsValue.setText(String.valueOf(classement.dailyWins));

            if(FenetrePerso.altMode)
                todayWinsValue.setText("--");
        }
        else
            todayWinsValue.setText("--");

        // The link colour makes the plain label look like a hyperlink; the handlers below add the
        // underline and the hand cursor on hover.
        fullRankingLink.setForeground(Lobby.linkColor);
        fullRankingLink.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseEntered(MouseEvent e) {
                // setCursor here is the enclosing panel's method, so the cursor is set on the
                // panel, and the link label inherits it while the pointer is over it.
                setCursor(new Cursor(Cursor.HAND_CURSOR));
                // Wraps the current text in <html><u>...</u></html> so that Swing renders it
                // underlined.
                fullRankingLink.setText("<html><u>" + fullRankingLink.getText() + "</u></html>");
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                // Strips the 9-character "<html><u>" prefix and the 11-character "</u></html>"
                // suffix added on entry. For "Voir classement complet" (23 characters) the wrapped
                // text is 43 characters long, so substring(9, 32) gives back the original. This
                // relies on mouseEntered having run first.
                fullRankingLink.setText(fullRankingLink.getText().substring(9, fullRankingLink.getText().length()-11));
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Opens the full ranking for this game type: rankingUrl, then "&type_jeu=", then
                // the game type with each space replaced by %20, so "a b" becomes "a%20b". No
                // other character is encoded.
                lobby.browser.displayURL(Lobby.rankingUrl + "&type_jeu=" + classement.gameType.replace(" ", "%20"));
            }
        });
    }

    /**
     * Initialisation des composants graphiques.
     */
    private void initComponents(){
        // Every component is created before any is placed; the order of creation has no effect on
        // the layout, which comes only from the AbsoluteConstraints below.
        generalPositionValue = new JLabel();
        generalScoreLabel = new JLabel();
        generalLevelLabel = new JLabel();
        generalWinsLabel = new JLabel();
        generalLossesLabel = new JLabel();
        generalTitle = new JLabel();
        separator = new JSeparator();
        generalPositionLabel = new JLabel();
        generalLevelValue = new JLabel();
        generalScoreValue = new JLabel();
        generalLossesValue = new JLabel();
        generalWinsValue = new JLabel();
        monthlyTitle = new JLabel();
        todayPositionLabel = new JLabel();
        todayScoreLabel = new JLabel();
        todayWinsLabel = new JLabel();
        todayLossesLabel = new JLabel();
        monthlyPositionValue = new JLabel();
        monthlyScoreValue = new JLabel();
        monthlyWinsValue = new JLabel();
        monthlyLossesValue = new JLabel();
        todayTitle = new JLabel();
        monthlyLossesLabel = new JLabel();
        monthlyWinsLabel = new JLabel();
        monthlyScoreLabel = new JLabel();
        monthlyPositionLabel = new JLabel();
        todayPositionValue = new JLabel();
        todayScoreValue = new JLabel();
        todayWinsValue = new JLabel();
        todayLossesValue = new JLabel();
        fullRankingLink = new JLabel();

        // AbsoluteLayout puts each component at the x, y, width and height of its
        // AbsoluteConstraints; -1 for a width or height means the component's preferred size.
        setLayout(new AbsoluteLayout());

        // Values and titles are bold and captions are plain.
        generalPositionValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        generalPositionValue.setName("jl_pos_general");
        // The grid has three columns, with captions at x=10, 190 and 370 and values at x=60, 250
        // and 430. Rows are 25 pixels apart from y=40, below the titles at y=10 and the separator
        // at y=30.
        add(generalPositionValue, new AbsoluteConstraints(60, 40, 110, 20));

        // The general column has an extra Niveau row at y=65, which puts its score, wins and
        // losses one row lower (90, 115, 140) than in the other two columns (65, 90, 115).
        generalScoreLabel.setText("Score : ");
        generalScoreLabel.setName("jLabel3");
        add(generalScoreLabel, new AbsoluteConstraints(10, 90, -1, 20));

        generalLevelLabel.setText("Niveau : ");
        generalLevelLabel.setName("jLabel4");
        add(generalLevelLabel, new AbsoluteConstraints(10, 65, -1, 20));

        generalWinsLabel.setText("Victoires :");
        generalWinsLabel.setName("jLabel5");
        add(generalWinsLabel, new AbsoluteConstraints(10, 115, -1, 20));

        generalLossesLabel.setText("Défaites :");
        generalLossesLabel.setName("jLabel6");
        add(generalLossesLabel, new AbsoluteConstraints(10, 140, -1, 20));

        generalTitle.setFont(new Font("Tahoma", Font.BOLD, 11));
        generalTitle.setText("Classement Général");
        generalTitle.setName("jLabel7");
        // Titles are given fixed widths (140 here, 130 for the other two) with their preferred
        // height.
        add(generalTitle, new AbsoluteConstraints(10, 10, 140, -1));

        separator.setName("jSeparator1");
        // A single separator, 520 pixels wide, runs across all three columns under the titles.
        add(separator, new AbsoluteConstraints(10, 30, 520, -1));

        generalPositionLabel.setText("Position :");
        generalPositionLabel.setName("jLabel8");
        add(generalPositionLabel, new AbsoluteConstraints(10, 40, -1, 20));

        generalLevelValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        generalLevelValue.setName("jl_niv_general");
        add(generalLevelValue, new AbsoluteConstraints(60, 65, 110, 20));

        generalScoreValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        generalScoreValue.setName("jl_score_general");
        add(generalScoreValue, new AbsoluteConstraints(60, 90, 110, 20));

        generalLossesValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        generalLossesValue.setName("jl_defaites_general");
        add(generalLossesValue, new AbsoluteConstraints(60, 140, 110, 20));

        generalWinsValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        generalWinsValue.setName("jl_victoire_general");
        add(generalWinsValue, new AbsoluteConstraints(60, 115, 110, 20));

        monthlyTitle.setFont(new Font("Tahoma", Font.BOLD, 11));
        monthlyTitle.setText("Classement mensuel");
        monthlyTitle.setName("jLabel1");
        add(monthlyTitle, new AbsoluteConstraints(190, 10, 130, -1));

        todayPositionLabel.setText("Position :");
        todayPositionLabel.setName("jLabel9");
        add(todayPositionLabel, new AbsoluteConstraints(370, 40, -1, 20));

        todayScoreLabel.setText("Score : ");
        todayScoreLabel.setName("jLabel10");
        add(todayScoreLabel, new AbsoluteConstraints(370, 65, -1, 20));

        todayWinsLabel.setText("Victoires :");
        todayWinsLabel.setName("jLabel11");
        add(todayWinsLabel, new AbsoluteConstraints(370, 90, -1, 20));

        todayLossesLabel.setText("Défaites :");
        todayLossesLabel.setName("jLabel12");
        add(todayLossesLabel, new AbsoluteConstraints(370, 115, -1, 20));

        monthlyPositionValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        monthlyPositionValue.setName("jl_pos_mensuel");
        add(monthlyPositionValue, new AbsoluteConstraints(250, 40, 110, 20));

        monthlyScoreValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        monthlyScoreValue.setName("jl_score_mensuel");
        add(monthlyScoreValue, new AbsoluteConstraints(250, 65, 110, 20));

        monthlyWinsValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        monthlyWinsValue.setName("jl_victoires_mensuel");
        add(monthlyWinsValue, new AbsoluteConstraints(250, 90, 110, 20));

        monthlyLossesValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        monthlyLossesValue.setName("jl_defaites_mensuel");
        add(monthlyLossesValue, new AbsoluteConstraints(250, 115, 110, 20));

        todayTitle.setFont(new Font("Tahoma", Font.BOLD, 11));
        todayTitle.setText("Aujourd'hui");
        todayTitle.setName("jLabel2");
        add(todayTitle, new AbsoluteConstraints(370, 10, 130, -1));

        monthlyLossesLabel.setText("Défaites :");
        monthlyLossesLabel.setName("jLabel13");
        add(monthlyLossesLabel, new AbsoluteConstraints(190, 115, -1, 20));

        monthlyWinsLabel.setText("Victoires :");
        monthlyWinsLabel.setName("jLabel14");
        add(monthlyWinsLabel, new AbsoluteConstraints(190, 90, -1, 20));

        monthlyScoreLabel.setText("Score : ");
        monthlyScoreLabel.setName("jLabel15");
        add(monthlyScoreLabel, new AbsoluteConstraints(190, 65, -1, 20));

        monthlyPositionLabel.setText("Position :");
        monthlyPositionLabel.setName("jLabel16");
        add(monthlyPositionLabel, new AbsoluteConstraints(190, 40, -1, 20));

        todayPositionValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        todayPositionValue.setName("jl_pos_jour");
        add(todayPositionValue, new AbsoluteConstraints(430, 40, 110, 20));

        todayScoreValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        todayScoreValue.setName("jl_score_jour");
        add(todayScoreValue, new AbsoluteConstraints(430, 65, 110, 20));

        todayWinsValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        todayWinsValue.setName("jl_victoires_jour");
        add(todayWinsValue, new AbsoluteConstraints(430, 90, 110, 20));

        todayLossesValue.setFont(new Font("Tahoma", Font.BOLD, 11));
        todayLossesValue.setName("jl_defaites_jour");
        add(todayLossesValue, new AbsoluteConstraints(430, 115, 110, 20));

        // The link sits at y=170, below the general column's last row (losses at y=140). Its text
        // length is what the substring arithmetic in mouseExited restores.
        fullRankingLink.setText("Voir classement complet");
        fullRankingLink.setName("jl_classement_complet");
        add(fullRankingLink, new AbsoluteConstraints(10, 170, 140, -1));
    }
}
