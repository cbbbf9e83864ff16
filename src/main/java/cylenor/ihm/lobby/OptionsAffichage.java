/*
 * Builds a settings panel of checkboxes, two rummy-rack size spinners and two chip-color pickers,
 * all placed at fixed coordinates. The constructor first creates every component through
 * initComponents, then stores the two starting colors, wires each "..." button to its picker and
 * draws both color swatches. Each picker opens a color chooser, keeps the chosen color in a public
 * field and redraws the matching swatch label. The checkboxes, spinners and the two color fields
 * are public, so other code reads the chosen options straight from them.
 */
package cylenor.ihm.lobby;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
* Panel permettant de configurer divers options d'affichage.
*/
public class OptionsAffichage
	extends JPanel
{
	/** Couleur des jetons posés. **/
	public Color postedChipColor;
	/** La couleur de jetons joués. **/
	public Color playedChipColor;
	
	// Déclaration des composants pour les interfaces.
	private JLabel columnsLabel;
	private JLabel rowsLabel;
	private JLabel postedChipLabel;
	private JLabel playedChipLabel;
	private JButton playedChipColorButton;
	private JButton postedChipColorButton;
	public JCheckBox colorblindCheck;
	public JCheckBox disableBackgroundImagesCheck;
	public JCheckBox privateMessageTabsCheck;
	public JCheckBox friendConnectionNotifyCheck;
	public JCheckBox privateMessageNotifyCheck;
	public JCheckBox gameTabsCheck;
	public JCheckBox lobbyGameTabsCheck;
	public JCheckBox showOpponentMovesCheck;
	public JLabel playedChipIcon;
	public JLabel postedChipIcon;
	public JSpinner columnsSpinner;
	public JSpinner rowsSpinner;

	/**
	* Crée le panel contenant les options d'affichage.
	* @param couleur_jetons_poses La couleur d'affichage des jetons posés
	* @param couleur_jetons_joues La couleur d'affichage des jetons joués
	*/
	public OptionsAffichage(Color couleur_jetons_poses, Color couleur_jetons_joues)
	{
		// Has to come first: the buttons and swatch labels used below are only created here, so
		// wiring them earlier would dereference null fields.
		initComponents();
		// Overrides the setOpaque(false) done inside initComponents, so the panel paints its
		// background color.
		setOpaque(true);
		setBackground(FenetrePerso.couleurFond);
		postedChipColor = couleur_jetons_poses;
		playedChipColor = couleur_jetons_joues;
		
		postedChipColorButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				choixCouleurJetonPose();
			}
		});
		playedChipColorButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				choixCouleurJetonJoue();
			}
		});
		
		// Both starting colors must be non-null, since setCouleurIcone reads their red, green and
		// blue values.
		setCouleurIcone(postedChipIcon, postedChipColor);
		setCouleurIcone(playedChipIcon, playedChipColor);
	}
	
	/**
	* Trace le rectangle de la couleur correspondant au composant.
	* @param component Le composant où afficher la couleur
	* @param color La couleur
	*/
	private void setCouleurIcone(JLabel component, Color color)
	{
		// Draws a 20x20 swatch: the fill covers pixels 1 to 18 and drawRect(0,0,19,19) outlines
		// pixels 0 to 19, leaving a one-pixel black frame around the color.
		BufferedImage icon = new BufferedImage(20,20, BufferedImage.TYPE_INT_ARGB);
		Graphics g = icon.getGraphics();
		g.setColor(color);
		g.fillRect(1,1,18,18);
		g.setColor(Color.BLACK);
		g.drawRect(0,0,19,19);
		g.dispose();
		component.setIcon(new ImageIcon(icon));
		// The label text lists only the RGB parts, e.g. pure red gives "[255, 0, 0]"; alpha is not
		// shown.
		component.setText("["+color.getRed()+", "+color.getGreen()+", "+color.getBlue()+"]");
	}
	
	/**
	 * showDialog returns null when the chooser is closed without a choice; the old color is then
	 * kept, and the swatch is redrawn either way.
	 */
	void choixCouleurJetonPose()
	{
		Color init = postedChipColor;
		Color choisie = JColorChooser.showDialog(this, "Choix couleur", init);
		if (choisie != null) init = choisie;
		postedChipColor = init;
		setCouleurIcone(postedChipIcon, postedChipColor);
	}
	
	/**
	 * Same flow as choixCouleurJetonPose, but for the played-chip color and its swatch.
	 */
	void choixCouleurJetonJoue()
	{
		Color init = playedChipColor;
		Color choisie = JColorChooser.showDialog(this, "Choix couleur", init);
		if (choisie != null) init = choisie;
		playedChipColor = init;
		setCouleurIcone(playedChipIcon, playedChipColor);
	}
	
	/**
	 * Every child gets absolute x/y coordinates, so position on screen depends on the constraints
	 * and not on the order of the add calls.
	 */
	private void initComponents()
	{
		gameTabsCheck = new JCheckBox();
		lobbyGameTabsCheck = new JCheckBox();
		showOpponentMovesCheck = new JCheckBox();
		colorblindCheck = new JCheckBox();
		rowsLabel = new JLabel();
		rowsSpinner = new JSpinner();
		columnsLabel = new JLabel();
		columnsSpinner = new JSpinner();
		postedChipIcon = new JLabel();
		postedChipLabel = new JLabel();
		postedChipColorButton = new JButton();
		playedChipIcon = new JLabel();
		playedChipLabel = new JLabel();
		playedChipColorButton = new JButton();
		privateMessageTabsCheck = new JCheckBox();
		privateMessageNotifyCheck = new JCheckBox();
		friendConnectionNotifyCheck = new JCheckBox();
		disableBackgroundImagesCheck = new JCheckBox();

		// Left transparent here; the constructor makes the panel opaque again afterwards.
		setOpaque(false);
		setLayout(new AbsoluteLayout());

		gameTabsCheck.setText("Afficher les parties dans des onglets");
		gameTabsCheck.setName("jcb_partie_onglets");
		gameTabsCheck.setOpaque(false);
		add(gameTabsCheck, new AbsoluteConstraints(30, 10, 259, -1));

		lobbyGameTabsCheck.setText("Afficher les onglets des parties dans le lobby");
		lobbyGameTabsCheck.setName("jcb_partie_onglets_lobby");
		lobbyGameTabsCheck.setOpaque(false);
		add(lobbyGameTabsCheck, new AbsoluteConstraints(30, 40, 259, -1));

		showOpponentMovesCheck.setText("Montrer les déplacements des joueurs adverses");
		showOpponentMovesCheck.setName("jcb_voir_coup");
		showOpponentMovesCheck.setOpaque(false);
		add(showOpponentMovesCheck, new AbsoluteConstraints(30, 100, 259, -1));

		colorblindCheck.setText("Affichage adapté aux daltoniens");
		colorblindCheck.setName("jcb_daltonien");
		colorblindCheck.setOpaque(false);
		add(colorblindCheck, new AbsoluteConstraints(30, 130, 259, -1));

		rowsLabel.setText("Nombre lignes plaquette rummy");
		rowsLabel.setName("jLabel2");
		add(rowsLabel, new AbsoluteConstraints(30, 260, -1, 20));

		// Starts at 4 rows, allows 4 to 6, step 1.
		rowsSpinner.setModel(new SpinnerNumberModel(4, 4, 6, 1));
		rowsSpinner.setName("js_nb_lignes_plaq_rummy");
		add(rowsSpinner, new AbsoluteConstraints(240, 260, 40, -1));

		columnsLabel.setText("Nombre colonnes plaquette rummy");
		columnsLabel.setName("jLabel1");
		add(columnsLabel, new AbsoluteConstraints(30, 290, -1, 20));

		// Starts at 14 columns, allows 14 to 20, step 1.
		columnsSpinner.setModel(new SpinnerNumberModel(14, 14, 20, 1));
		columnsSpinner.setName("js_nb_colonnes_plaq_rummy");
		add(columnsSpinner, new AbsoluteConstraints(240, 290, 40, -1));

		// The placeholder text is replaced by the RGB text when the constructor calls
		// setCouleurIcone.
		postedChipIcon.setText("jLabel2");
		postedChipIcon.setName("jl_couleur_jeton_pose");
		// Each color row has the same layout: caption at x=30, swatch at x=130, "..." button at
		// x=260.
		add(postedChipIcon, new AbsoluteConstraints(130, 320, 120, 20));

		postedChipLabel.setText("Couleur jeton posé");
		postedChipLabel.setName("jLabel3");
		add(postedChipLabel, new AbsoluteConstraints(30, 320, 100, 20));

		postedChipColorButton.setText("...");
		postedChipColorButton.setName("jb_foreground_pose");
		add(postedChipColorButton, new AbsoluteConstraints(260, 320, 20, 20));

		playedChipIcon.setText("jLabel2");
		playedChipIcon.setName("jl_couleur_jeton_joue");
		add(playedChipIcon, new AbsoluteConstraints(130, 350, 120, 20));

		playedChipLabel.setText("Couleur jeton joué");
		playedChipLabel.setName("jLabel4");
		add(playedChipLabel, new AbsoluteConstraints(30, 350, 100, 20));

		playedChipColorButton.setText("...");
		playedChipColorButton.setName("jb_foreground_joue");
		add(playedChipColorButton, new AbsoluteConstraints(260, 350, 20, 20));

		// Although it is added late, y=70 places this checkbox third in the column, between the
		// game-tab options (y=10 and 40) and the opponent-moves one (y=100); the checkboxes are
		// spaced 30 pixels apart.
		privateMessageTabsCheck.setText("Afficher les messages privés dans des onglets");
		privateMessageTabsCheck.setName("jcb_msg_prive_onglet");
		privateMessageTabsCheck.setOpaque(false);
		add(privateMessageTabsCheck, new AbsoluteConstraints(30, 70, 320, -1));

		privateMessageNotifyCheck.setText("Afficher notications messages privés");
		privateMessageNotifyCheck.setName("jcb_notifications_mp");
		privateMessageNotifyCheck.setOpaque(false);
		add(privateMessageNotifyCheck, new AbsoluteConstraints(30, 160, 259, -1));

		friendConnectionNotifyCheck.setText("Afficher notications connexion amis");
		friendConnectionNotifyCheck.setName("jcb_notifications_amis");
		friendConnectionNotifyCheck.setOpaque(false);
		add(friendConnectionNotifyCheck, new AbsoluteConstraints(30, 190, 259, -1));

		disableBackgroundImagesCheck.setText("Désactiver les images de fond lors des parties");
		disableBackgroundImagesCheck.setName("jcb_image_fonds");
		disableBackgroundImagesCheck.setOpaque(false);
		// The last checkbox sits at y=220, directly above the spinner rows that start at y=260.
		add(disableBackgroundImagesCheck, new AbsoluteConstraints(30, 220, 259, -1));
	}
}
