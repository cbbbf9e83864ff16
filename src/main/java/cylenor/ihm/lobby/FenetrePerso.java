package cylenor.ihm.lobby;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Fenêtre du client contenant un panneau. Construite avec un titre et un panneau, c'est une
 * fenêtre ordinaire ; construite sans argument (popups), elle n'a pas de barre système et montre
 * son titre dans un bandeau (getJl_titre).
 */
public class FenetrePerso extends JFrame {

	/** Couleur de fond des fenêtres du client */
	public static Color couleurFond = new Color(238, 238, 238);

	public static boolean modeTest = false;
	public static boolean drapeauControle = false;
	public static boolean altMode = false;

	/** Panneau de fond */
	JPanel panneau;

	/** Bandeau de titre (fenêtre sans barre système) */
	JLabel jl_titre;

	/**
	 * Fenêtre sans barre système, remplie ensuite par init
	 */
	public FenetrePerso() {
		setUndecorated(true);
		// un popup ne prend pas le focus de la fenêtre active
		setFocusableWindowState(false);
		construit();
	}

	/**
	 * Fenêtre ordinaire affichant le composant
	 * @param titre titre de la fenêtre
	 * @param contenu composant affiché (ou null, ajouté ensuite par init)
	 */
	public FenetrePerso(String titre, Component contenu) {
		construit();
		jl_titre.setVisible(false);
		init(titre, contenu);
		pack();
	}

	void construit() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		panneau = new JPanel(new BorderLayout());
		panneau.setBackground(couleurFond);
		jl_titre = new JLabel();
		jl_titre.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		panneau.add(jl_titre, BorderLayout.NORTH);
		setContentPane(panneau);
	}

	/**
	 * Donne son titre et son contenu à la fenêtre
	 * @param titre titre
	 * @param contenu composant affiché
	 */
	public void init(String titre, Component contenu) {
		setTitle(titre);
		jl_titre.setText(titre);
		if (contenu != null) {
			panneau.add(contenu, BorderLayout.CENTER);
		}
		if (isUndecorated()) {
			panneau.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		}
		panneau.revalidate();
	}

	/**
	 * @return le bandeau de titre
	 */
	public JLabel getJl_titre() {
		return jl_titre;
	}
}
