/*
 * Connects to the game server, then keeps the client's whole session: the lists of players, rooms
 * and games, the private conversations, the chat rooms and the open games. Every server frame
 * comes through traiteMessage on the connection's thread: list frames replace a list and redraw
 * the tables on the event thread, chat frames go to the matching panel, and other frames go to the
 * open game whose id they carry. partiesOuvertes and conversations are shared by the reader
 * thread, worker threads and the event thread, so they are locked on themselves. quitter sets
 * fermeture so that a lost connection is not reopened, while connexionPerdue retries every two
 * seconds and then restores games and rooms.
 */
package cylenor.ihm.lobby;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import cylenor.ApercuPartie;
import cylenor.Balises;
import cylenor.BrowserControl;
import cylenor.Connexion;
import cylenor.ConstantesGlobal;
import cylenor.ConstantesJeux;
import cylenor.FiltrePartie;
import cylenor.Fonctions;
import cylenor.InfosClassement;
import cylenor.InfosConnecte;
import cylenor.InfosIgnore;
import cylenor.InfosSalle;
import cylenor.MessageTchat;
import cylenor.Options;
import cylenor.PanelChat;
import cylenor.ThemeManager;
import cylenor.Traduction;
import cylenor.ihm.MessagePrive;
import cylenor.ihm.MotmyIHM;
import cylenor.ihm.OngletsFenetrePrive;
import cylenor.ihm.FenetrePrivee;
import cylenor.ihm.a.RummyIHM;

/**
 * Fenêtre principale du client : se connecte au serveur, liste les joueurs connectés, les salles
 * et les parties, et ouvre les salles de tchat, les conversations privées et les parties.
 */
public class Lobby extends JFrame {

	/** Indicateurs partagés. */
	public static int compteur = 0;
	public static int controleFlux = 0;
	public static int controlFlag = 0;
	public static int drapeau = 0;

	/** Indique si les fonctionnalités de Java 6 (cylenor.java16.Utilities) sont disponibles. */
	public static boolean estJava16 = chargeJava16();

	/** Couleur des liens. */
	public static Color linkColor = Color.BLUE;

	/** Couleur des jetons orange quand l'option pour les daltoniens est active. */
	public static Color couleurAlternative = new Color(255, 140, 0);

	/** Adresse du classement complet. */
	public static String rankingUrl = "http://classement.example/classement.php?site=lobby";

	/** Codes des smileys, dans l'ordre du panneau BBCode, et leurs images. */
	private static final String[][] SMILEYS = { { ":)", "icon_smile.gif" }, { ";)", "icon_wink.gif" },
			{ ":(", "icon_sad.gif" }, { ":D", "icon_biggrin.gif" } };

	/**
	 * Replaced by connecter at each login and reconnect, so code must read this field when it
	 * sends, not keep an old copy.
	 */
	public Connexion connexion;
	public Traduction traduction = new Traduction();
	public Options options = new Options();
	public BrowserControl browser = new BrowserControl(this);
	/**
	 * -1 until the login is acknowledged; it is compared with player and room owner ids to hide
	 * self-directed menu items and to allow editing one's own room.
	 */
	public int idLogin = -1;
	public String ownPseudo;
	/**
	 * When not null, afficheAide uses it as the dialog parent instead of the lobby.
	 */
	public JFrame fenetreActive;
	/**
	 * Becomes the shared PartiesOnglets once a game is opened with the tabs option; otherwise each
	 * game gets its own JFramePartie and this field is not used for it.
	 */
	public JFrame affichageParties;
	public Onglets ongletsParties;
	Onglets ongletsLobby;
	/**
	 * Keyed by game id; every access is inside synchronized on this map because the reader thread,
	 * the reconnect thread and game-opening threads all touch it.
	 */
	public HashMap<Integer, Partie> partiesOuvertes = new HashMap<Integer, Partie>();
	public ImageIcon[] iconesPret = { Fonctions.getImageIcon("images/icones/pas_pret.png"), Fonctions.getImageIcon("images/icones/pret.png") };
	public HashMap<String, PanelChat> panelsChat = new HashMap<String, PanelChat>();
	/**
	 * Keyed by player id and locked on itself here and in MessagePrive.fermer, which removes its
	 * own entry.
	 */
	public HashMap<Integer, MessagePrive> conversations = new HashMap<Integer, MessagePrive>();
	public OngletsFenetrePrive ongletsPrives;
	/**
	 * Replaced as a whole on each player-list frame; the old list is kept briefly so new arrivals
	 * can be detected.
	 */
	public ArrayList<InfosConnecte> connectes = new ArrayList<InfosConnecte>();
	public ArrayList<InfosSalle> salles = new ArrayList<InfosSalle>();
	public ArrayList<ApercuPartie> parties = new ArrayList<ApercuPartie>();
	ArrayList<InfosIgnore> amis = new ArrayList<InfosIgnore>();
	ArrayList<InfosIgnore> ignores = new ArrayList<InfosIgnore>();
	/**
	 * Keyed by room name; rejoindreSalle adds an entry and the tab's close action removes it. The
	 * reconnect thread reads its keys to join the rooms again.
	 */
	HashMap<String, SalleTchat> sallesOuvertes = new HashMap<String, SalleTchat>();

	/** Emplacements des popups d'alerte occupés. */
	boolean[] emplacementsAlerte = new boolean[5];

	/**
	 * Host and port are kept so that connecter can open a new connection after a loss.
	 */
	String hote;
	int port;
	/**
	 * Set only by quitter; stops connexionPerdue from starting or continuing reconnect attempts.
	 */
	boolean fermeture = false;

	/* Interface */
	Onglets onglets;
	/**
	 * Tab ids returned by getNextIndexOnglet for the two fixed tabs.
	 */
	int ongletParties;
	int ongletSalles;
	/**
	 * Rows are rebuilt in the order of connectes, so a row number indexes connectes directly in
	 * the right-click handler.
	 */
	DefaultTableModel modeleJoueurs = new DefaultTableModel(new Object[] { "Joueurs" }, 0);
	JTable tableJoueurs = tableLecture(modeleJoueurs);
	/**
	 * Rows follow the order of salles, which the room table's click handler relies on.
	 */
	DefaultTableModel modeleSalles = new DefaultTableModel(new Object[] { "Salle", "Langue", "Connectés", "Propriétaire" }, 0);
	JTable tableSalles = tableLecture(modeleSalles);
	/**
	 * Rows follow partiesAffichees, not parties, because the filter can hide games.
	 */
	DefaultTableModel modeleParties = new DefaultTableModel(new Object[] { "N°", "Jeu", "Joueurs", "Places", "Statut" }, 0);
	JTable tableParties = tableLecture(modeleParties);
	JList listeFiltres;
	/**
	 * Starts as the first default filter, which is the entry selected at index 1 of listeFiltres
	 * (index 0 holds the "Filtres" heading).
	 */
	FiltrePartie filtre = FiltrePartie.getdefautFiltres().get(0);
	/**
	 * Games currently shown, one per table row in the same order.
	 */
	ArrayList<ApercuPartie> partiesAffichees = new ArrayList<ApercuPartie>();

	/**
	 * Se connecte au serveur, s'identifie et affiche la fenêtre.
	 *
	 * @param hote Hôte du serveur.
	 * @param port Port du serveur.
	 * @param pseudo Pseudo du joueur.
	 * @throws IOException quand le serveur ne peut être joint ou ne répond pas.
	 */
	public Lobby(final String hote, final int port, final String pseudo) throws IOException {
		// The window title carries the pseudo.
		super("Lobby - " + pseudo);
		this.hote = hote;
		this.port = port;
		this.ownPseudo = pseudo;
		// Logging in before any component exists lets a failure surface as IOException to the
		// caller, with no window to dispose.
		connecter();
		// Components are built on the event thread; frames already received are shown by the
		// majTables call at the end of initComponents.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				initComponents();
			}
		});
	}

	/**
	 * Ouvre la connexion et s'identifie.
	 */
	void connecter() throws IOException {
		// Each frame from the server is handed to traiteMessage; a null frame means the connection
		// was lost.
		connexion = new Connexion(hote, port, trame -> traiteMessage(trame));
		connexion.envoiCommande(ConstantesGlobal.login(ownPseudo), true);
		// An empty reply means no acknowledgement came in time, so the connection is closed and
		// the login fails with IOException; otherwise the reply is the player id.
		final String id = connexion.attendreAcquittement(ConstantesGlobal.CMD_LOGIN, 10);
		if (id.equals("")) {
			connexion.fermer();
			throw new IOException("Pas de réponse du serveur");
		}
		idLogin = Integer.parseInt(id);
	}

	/**
	 * Runs once, from the static initializer of estJava16; catching Throwable also covers linkage
	 * errors when the class or one it needs cannot be loaded.
	 */
	static boolean chargeJava16() {
		try {
			Class.forName("cylenor.java16.Utilities");
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Every cell is read-only and only one row can be selected, so getSelectedRow names a single
	 * game.
	 */
	static JTable tableLecture(DefaultTableModel modele) {
		final JTable table = new JTable(modele) {
			public boolean isCellEditable(int ligne, int colonne) {
				return false;
			}
		};
		table.setDefaultRenderer(Object.class, new DefaultCellRenderer());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return table;
	}

	void initComponents() {
		// Closing the window does nothing by itself; the listener routes it to quitter, which
		// closes games, conversations and the connection before disposing windows.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				quitter();
			}
		});
		setIconImage(Fonctions.getImage("images/icones/ico64.png"));

		final JMenuBar barre = new JMenuBar();
		final JMenu menu = new JMenu("Lobby");
		ajoutMenu(menu, "Créer une partie", () -> new CreerPartie(ownPseudo, this));
		ajoutMenu(menu, "Créer une salle", () -> creerSalle(null));
		ajoutMenu(menu, "Options", () -> afficheOptions(getRootPane()));
		ajoutMenu(menu, "Quitter", () -> quitter());
		barre.add(menu);
		setJMenuBar(barre);

		// Les parties, avec la liste des filtres
		final DefaultListModel modeleFiltres = new DefaultListModel();
		// The heading occupies index 0, so the default filters start at index 1.
		modeleFiltres.addElement("Filtres");
		for (FiltrePartie f : FiltrePartie.getdefautFiltres()) {
			modeleFiltres.addElement(f);
		}
		listeFiltres = new JList(modeleFiltres);
		listeFiltres.setCellRenderer(new CriteresCellRenderer());
		// Index 1 is the first default filter, which matches the initial value of filtre.
		listeFiltres.setSelectedIndex(1);
		listeFiltres.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Selecting the heading string is ignored; only a FiltrePartie changes the filter.
				if (listeFiltres.getSelectedValue() instanceof FiltrePartie) {
					filtre = (FiltrePartie) listeFiltres.getSelectedValue();
					majTableParties();
				}
			}
		});
		tableParties.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				final int ligne = tableParties.getSelectedRow();
				// The row indexes partiesAffichees, and the size check guards against a table
				// redrawn between the click and this handler.
				if (e.getClickCount() == 2 && ligne != -1 && ligne < partiesAffichees.size()) {
					final ApercuPartie ap = partiesAffichees.get(ligne);
					// Opened off the event thread so that attendreInterface inside ouvrirPartie
					// really waits for queued interface work; on the event thread it would return
					// at once.
					new Thread(() -> ouvrirPartie(ap.getType_jeu(), ap.getId())).start();
				}
			}
		});
		final JPanel panneauParties = new JPanel(new BorderLayout());
		panneauParties.add(new JScrollPane(listeFiltres), BorderLayout.WEST);
		panneauParties.add(new JScrollPane(tableParties), BorderLayout.CENTER);

		// Les salles : double-clic pour entrer, menu pour modifier la sienne
		tableSalles.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// rowAtPoint uses the clicked row rather than the selection, so a right-click also
				// works on an unselected row.
				final int ligne = tableSalles.rowAtPoint(e.getPoint());
				if (ligne == -1 || ligne >= salles.size()) {
					return;
				}
				final InfosSalle salle = salles.get(ligne);
				if (e.getClickCount() == 2) {
					rejoindreSalle(salle);
				} else if (SwingUtilities.isRightMouseButton(e) && salle.getId_proprietaire() == idLogin) {
					final JPopupMenu popup = new JPopupMenu();
					final JMenuItem modifier = new JMenuItem("Modifier la salle");
					modifier.addActionListener(a -> creerSalle(salle));
					popup.add(modifier);
					popup.show(tableSalles, e.getX(), e.getY());
				}
			}
		});

		// Les joueurs : menu du joueur
		tableJoueurs.addMouseListener(new MouseAdapter() {
			// mousePressed rather than mouseClicked, so the menu shows as soon as the right button
			// goes down.
			public void mousePressed(MouseEvent e) {
				final int ligne = tableJoueurs.rowAtPoint(e.getPoint());
				if (SwingUtilities.isRightMouseButton(e) && ligne != -1 && ligne < connectes.size()) {
					contextMenuJoueur(connectes.get(ligne)).show(tableJoueurs, e.getX(), e.getY());
				}
			}
		});

		onglets = new Onglets(this);
		onglets.setName("onglets_salons");
		ongletParties = onglets.getNextIndexOnglet();
		// The games tab is not closable and uses layout 1, which fills the area.
		onglets.ajoutOnglet(ongletParties, "Parties", panneauParties, false, null, null, null, 1, null, null, true);
		ongletSalles = onglets.getNextIndexOnglet();
		// The rooms tab is added with an empty panel and its real content is then loaded through
		// chargePanel.
		onglets.ajoutOnglet(ongletSalles, "Salles", new JPanel(new BorderLayout()), false, null, null, null, 1, null, null, false);
		onglets.chargePanel(ongletSalles, panneau(new JScrollPane(tableSalles)), 1);

		// Les onglets des parties, montrés aussi dans le lobby quand l'option partiesDansLobby est
		// active : en ouvrir un montre cette partie dans la fenêtre des parties.
		ongletsLobby = new Onglets(this);
		ongletsLobby.setName("onglets_lobby");
		// The preferred height equals the tab bar height, so only the tabs strip shows; it stays
		// hidden until enabled.
		ongletsLobby.setPreferredSize(new Dimension(0, ongletsLobby.tabHeight));
		ongletsLobby.setVisible(false);
		getContentPane().add(ongletsLobby, BorderLayout.SOUTH);

		final JSplitPane separation = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tableJoueurs), onglets);
		separation.setDividerLocation(180);
		getContentPane().add(separation, BorderLayout.CENTER);
		setSize(900, 600);
		setLocationRelativeTo(null);
		// Fills the tables with any lists that arrived between login and the end of this method.
		majTables();
		setVisible(true);
	}

	static JPanel panneau(Component c) {
		final JPanel p = new JPanel(new BorderLayout());
		p.add(c, BorderLayout.CENTER);
		return p;
	}

	static void ajoutMenu(JMenu menu, String titre, final Runnable action) {
		final JMenuItem item = new JMenuItem(titre);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action.run();
			}
		});
		menu.add(item);
	}

	/**
	 * Traite une trame du serveur ; null signale la perte de la connexion.
	 *
	 * @param trame La trame.
	 */
	void traiteMessage(final String trame) {
		// The connection reports its loss with a null frame.
		if (trame == null) {
			connexionPerdue();
			return;
		}
		final String commande = Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_COMMANDE);
		final String donnees = ConstantesGlobal.getDonnees(trame);
		if (commande.equals(ConstantesGlobal.CMD_LISTE_CONNECTES)) {
			// The previous list lets the loop below spot players who were not connected before;
			// membership uses InfosConnecte's equals.
			final ArrayList<InfosConnecte> anciens = connectes;
			connectes = InfosConnecte.loadsFromText(donnees);
			for (InfosConnecte ic : connectes) {
				// An alert shows only for a friend who just appeared and only when the
				// friend-connection option is "O".
				if (anciens != null && !anciens.contains(ic) && estAmi(ic.getId_client())
						&& options.get(Options.alerteConnexionAmi).equals("O")) {
					afficheAlertePopup("Connexion", ic.getPseudo() + " vient de se connecter", null);
				}
			}
			majTables();
		} else if (commande.equals(ConstantesGlobal.CMD_LISTE_SALLES)) {
			salles = InfosSalle.loadsFromText(donnees);
			majTables();
		} else if (commande.equals(ConstantesGlobal.CMD_LISTE_PARTIES)) {
			parties = ApercuPartie.loadsFromText(donnees);
			majTables();
		} else if (commande.equals(ConstantesGlobal.CMD_LISTE_AMIS)) {
			// The friend and ignore lists are only stored; the context menu and private-message
			// filtering read them later.
			amis = InfosIgnore.loadsFromText(donnees);
		} else if (commande.equals(ConstantesGlobal.CMD_LISTE_IGNORES)) {
			ignores = InfosIgnore.loadsFromText(donnees);
		} else if (commande.equals(ConstantesGlobal.CMD_MESSAGE_SALLE)) {
			// Room messages are routed by the room name tag; a message for a room with no open
			// panel is dropped.
			final PanelChat panel = panelsChat.get(Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_NOM));
			if (panel != null) {
				panel.ajoutMessage(MessageTchat.loadFromText(donnees));
			}
		} else if (commande.equals(ConstantesGlobal.CMD_MESSAGE_PRIVE)) {
			final int id = Integer.parseInt(Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_ID_JOUEUR));
			final MessageTchat message = MessageTchat.loadFromText(donnees);
			// Messages from ignored players are dropped without opening a conversation.
			if (!estIgnore(id)) {
				// Read before ouvrirConversationPrive creates the conversation, so the alert fires
				// only for the first message of a new conversation.
				final boolean nouvelle = !conversations.containsKey(id);
				ouvrirConversationPrive(id, message.pseudo, false).ajoutMessage(message);
				if (nouvelle && options.get(Options.alerteMessagePrive).equals("O")) {
					afficheAlertePopup("Message privé", message.pseudo + " : " + message.texte,
							() -> ouvrirConversationPrive(id, message.pseudo, true));
				}
			}
		} else {
			// Every other command is a game frame, routed by its game id.
			final Partie partie;
			synchronized (partiesOuvertes) {
				// The "0" prefix makes an empty id parse as 0 instead of failing: "" gives "0" and
				// 0, "12" gives "012" and 12.
				partie = partiesOuvertes.get(Integer.valueOf("0" + Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_ID_PARTIE)));
			}
			// Frames for games not open here, or not yet registered by ouvrirPartie, are ignored.
			if (partie == null) {
				return;
			}
			if (commande.equals(ConstantesGlobal.CMD_ETAT_PARTIE)) {
				partie.majInstance(donnees);
			} else if (commande.equals(ConstantesGlobal.CMD_MONTRER_COUP)) {
				partie.montrerCoup(donnees);
			} else if (commande.equals(ConstantesGlobal.CMD_ERREUR_VALIDATION)) {
				// Le message s'affiche dans un dialogue modal : la lecture des trames continue.
				new Thread(() -> partie.erreurValidation(donnees)).start();
			} else if (commande.equals(ConstantesGlobal.CMD_ERREUR_PARTIE)) {
				// Like the validation error, shown from its own thread so the reader keeps going
				// while the dialog is open.
				new Thread(() -> partie.messageErreur(traduction.decode(donnees))).start();
			}
		}
	}

	/**
	 * La connexion est perdue : le client se reconnecte, s'identifie de nouveau et revient dans
	 * ses parties ouvertes.
	 */
	void connexionPerdue() {
		// After quitter, the null frame that follows closing the connection starts no
		// reconnection.
		if (fermeture) {
			return;
		}
		new Thread(() -> {
			// Each attempt waits two seconds first; an IOException from connecter leads to another
			// attempt until fermeture is set.
			while (!fermeture) {
				try {
					Thread.sleep(2000);
					connecter();
					final ArrayList<Partie> liste;
					synchronized (partiesOuvertes) {
						// The games are copied under the lock and reconnected outside it, so
						// reconnectePartie does not run while holding the map.
						liste = new ArrayList<Partie>(partiesOuvertes.values());
					}
					for (Partie p : liste) {
						p.reconnectePartie();
					}
					// Each open chat room is joined again on the new connection.
					for (String salle : sallesOuvertes.keySet()) {
						connexion.envoiCommande(ConstantesGlobal.connexionSalleTchat(salle), false);
					}
					// The first successful attempt ends the thread.
					return;
				} catch (IOException | InterruptedException e) {
					// Nouvel essai.
				}
			}
		}).start();
	}

	/**
	 * Ferme les parties, les conversations privées et la connexion, puis les fenêtres du client.
	 */
	public void quitter() {
		final ArrayList<Partie> liste;
		synchronized (partiesOuvertes) {
			// Copies are taken because fermerPartie and MessagePrive.fermer may change the maps
			// being walked; MessagePrive.fermer removes its own entry.
			liste = new ArrayList<Partie>(partiesOuvertes.values());
		}
		for (Partie p : liste) {
			p.fermerPartie();
		}
		final ArrayList<MessagePrive> ouvertes;
		synchronized (conversations) {
			ouvertes = new ArrayList<MessagePrive>(conversations.values());
		}
		for (MessagePrive mp : ouvertes) {
			mp.fermer();
		}
		// Set before the connection is closed so that connexionPerdue ignores the loss this close
		// reports.
		fermeture = true;
		connexion.fermer();
		// Disposes every window of the process, including game, conversation and popup windows.
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	/**
	 * Met à jour les tables des joueurs, des salles et des parties, et les membres des salles.
	 */
	void majTables() {
		// Called from the reader thread, so the models are changed only on the event thread; each
		// table is cleared and rebuilt from the current lists.
		SwingUtilities.invokeLater(() -> {
			modeleJoueurs.setRowCount(0);
			for (InfosConnecte ic : connectes) {
				modeleJoueurs.addRow(new Object[] { ic.getPseudo() });
			}
			modeleSalles.setRowCount(0);
			for (InfosSalle s : salles) {
				modeleSalles.addRow(new Object[] { s.getNom_salle(), s.getLangue(), s.getNb_connectes(), s.getNom_proprietaire() });
			}
			// Open rooms refresh their member lists from the new data.
			for (SalleTchat s : sallesOuvertes.values()) {
				s.majMembres();
			}
			majTableParties();
		});
	}

	/**
	 * Affiche les parties que le filtre choisi accepte.
	 */
	void majTableParties() {
		// A new list is built in step with the rows, so row i of the table always matches element
		// i of partiesAffichees.
		partiesAffichees = new ArrayList<ApercuPartie>();
		modeleParties.setRowCount(0);
		for (ApercuPartie ap : parties) {
			if (accepte(filtre, ap)) {
				partiesAffichees.add(ap);
				modeleParties.addRow(new Object[] { ap.getId(), ap.getType_jeu(), ap.getListeJoueurs(),
						ap.getNb_joueurs() + "/" + ap.getNb_joueurs_max(), libelleStatut(ap.getStatut_partie()) });
			}
		}
	}

	/**
	 * Indique si un filtre accepte une partie : son jeu, sa durée de tour, son statut et son
	 * nombre de places.
	 */
	public static boolean accepte(FiltrePartie f, ApercuPartie ap) {
		// A game must pass all four checks. A non-numeric turn length counts as -1: "3" gives 3,
		// "abc" gives -1.
		int duree;
		try {
			duree = Integer.parseInt(ap.getNb_minutes());
		} catch (NumberFormatException e) {
			duree = -1;
		}
		return f.contientJeu(ap.getType_jeu()) && f.contientDuree(duree)
				&& f.contientStatut(String.valueOf(ap.getStatut_partie()))
				&& f.contientNombreJ(String.valueOf(ap.getNb_joueurs_max()));
	}

	static String libelleStatut(int statut) {
		// Status codes 0 to 4 map to labels; for example 2 gives "En cours", while 7 or -1 gives
		// an empty string.
		final String[] libelles = { "En création", "En attente", "En cours", "Terminée", "Annulée" };
		return statut >= 0 && statut < libelles.length ? libelles[statut] : "";
	}

	/**
	 * Ouvre la fenêtre d'une partie : MotmyIHM ou RummyIHM selon le jeu, dans sa fenêtre ou dans
	 * un onglet de PartiesOnglets (dont l'onglet porte l'identifiant de la partie). La partie est
	 * enregistrée, et son conteneur prêt, avant que son premier état soit traité.
	 *
	 * @param jeu Nom du jeu (ConstantesJeux).
	 * @param id Identifiant de la partie.
	 */
	public void ouvrirPartie(final String jeu, final int id) {
		// The whole check-and-create runs under the lock, so two threads opening the same id
		// cannot both build a screen.
		synchronized (partiesOuvertes) {
			final Partie ouverte = partiesOuvertes.get(id);
			// An already open game is only brought to the front.
			if (ouverte != null) {
				ouverte.ouvrirPartie();
				return;
			}
			// The background-image option is read only when no game is open, so screens already
			// built keep their images.
			if (partiesOuvertes.isEmpty()) {
				// Les écrans déjà construits gardent leurs images de fond.
				ThemeManager.imagesDesactivees = options.get(Options.desactiverImagesFond).equals("O");
			}
			final Dimension dimension = getResolutionPartie();
			final boolean enOnglets = options.get(Options.partiesOnglets).equals("O");
			// One PartiesOnglets is shared by every game opened while the option is on; a new one
			// is built only when none exists.
			if (enOnglets && !(affichageParties instanceof PartiesOnglets)) {
				final PartiesOnglets po = new PartiesOnglets(this, dimension);
				affichageParties = po;
				ongletsParties = po.onglets;
			}
			final Partie partie;
			if (jeu.equals(ConstantesJeux.MOTMY)) {
				final MotmyIHM ihm = new MotmyIHM(this, id);
				// Word-game screens use the game id as their panel id; the Rummy constructor
				// receives the id as both arguments.
				ihm.indexPanel = id;
				ihm.setConteneur(enOnglets ? (PartiesOnglets) affichageParties : new cylenor.ihm.JFramePartie(this, dimension, ihm));
				partie = ihm;
			} else {
				final RummyIHM ihm = new RummyIHM(this, id, id);
				ihm.setConteneur(enOnglets ? (PartiesOnglets) affichageParties : new cylenor.ihm.a.JFramePartie(this, dimension, ihm));
				partie = ihm;
			}
			if (enOnglets) {
				((PartiesOnglets) affichageParties).ajoutPartie(id, jeu + " " + id, partie);
				((PartiesOnglets) affichageParties).ouvrirPartie(id);
			}
			// Waits for the interface work queued by the constructors before registering, so
			// traiteMessage only routes the first state to a game whose container is ready.
			attendreInterface();
			partiesOuvertes.put(id, partie);
		}
	}

	/**
	 * Attend que les tâches déjà confiées au fil de l'interface soient faites.
	 */
	static void attendreInterface() {
		// invokeAndWait cannot be called from the event thread, so there the method just returns.
		if (SwingUtilities.isEventDispatchThread()) {
			return;
		}
		try {
			// An empty task queued behind the pending ones returns only when they have all run.
			SwingUtilities.invokeAndWait(() -> { });
		} catch (InterruptedException | InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Taille des fenêtres de partie gardée dans les options.
	 */
	Dimension getResolutionPartie() {
		try {
			// The option is "width,height", for example "800,600" gives 800 by 600; a missing,
			// short or non-numeric value falls back to 1024 by 740.
			final String[] t = options.get(Options.resolutionPartie).split(",");
			return new Dimension(Integer.parseInt(t[0]), Integer.parseInt(t[1]));
		} catch (RuntimeException e) {
			return new Dimension(1024, 740);
		}
	}

	public void afficheErreurLimiteParties() {
		DialogPane.showMessageDialog(this, "Information", traduction.decode(ConstantesGlobal.ERREUR_LIMITE_PARTIES));
	}

	/**
	 * Affiche les règles d'un jeu.
	 *
	 * @param cle Clé du texte des règles.
	 */
	public void afficheAide(final String cle) {
		// The HTML body width makes long rules wrap at 400 pixels instead of forming one wide
		// line.
		DialogPane.showMessageDialog(fenetreActive != null ? fenetreActive : this, "Règles",
				"<html><body style='width: 400px'>" + traduction.getTraduction(cle));
	}

	/**
	 * Affiche les options d'affichage et enregistre les valeurs choisies.
	 *
	 * @param parent Composant parent.
	 */
	public void afficheOptions(final Component parent) {
		// Each checkbox and spinner starts from the stored option; values are written back only
		// when the user presses OK.
		final OptionsAffichage oa = new OptionsAffichage(OptionsJeux.getColorFromString(options.get(Options.couleurJetonsMarques)),
				OptionsJeux.getColorFromString(options.get(Options.couleurJetonsJoues)));
		oa.colorblindCheck.setSelected(options.get(Options.orangeAlternatif).equals("O"));
		oa.disableBackgroundImagesCheck.setSelected(options.get(Options.desactiverImagesFond).equals("O"));
		oa.privateMessageTabsCheck.setSelected(options.get(Options.messagesPrivesOnglets).equals("O"));
		oa.friendConnectionNotifyCheck.setSelected(options.get(Options.alerteConnexionAmi).equals("O"));
		oa.privateMessageNotifyCheck.setSelected(options.get(Options.alerteMessagePrive).equals("O"));
		oa.gameTabsCheck.setSelected(options.get(Options.partiesOnglets).equals("O"));
		oa.lobbyGameTabsCheck.setSelected(options.get(Options.partiesDansLobby).equals("O"));
		oa.showOpponentMovesCheck.setSelected(options.get(Options.montrerCoups).equals("O"));
		oa.rowsSpinner.setValue(Integer.valueOf(options.get(Options.hauteurPlaquette)));
		oa.columnsSpinner.setValue(Integer.valueOf(options.get(Options.largeurPlaquette)));
		if (JOptionPane.showConfirmDialog(parent, oa, "Options", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			options.put(Options.orangeAlternatif, oui(oa.colorblindCheck.isSelected()));
			options.put(Options.desactiverImagesFond, oui(oa.disableBackgroundImagesCheck.isSelected()));
			options.put(Options.messagesPrivesOnglets, oui(oa.privateMessageTabsCheck.isSelected()));
			options.put(Options.alerteConnexionAmi, oui(oa.friendConnectionNotifyCheck.isSelected()));
			options.put(Options.alerteMessagePrive, oui(oa.privateMessageNotifyCheck.isSelected()));
			options.put(Options.partiesOnglets, oui(oa.gameTabsCheck.isSelected()));
			options.put(Options.partiesDansLobby, oui(oa.lobbyGameTabsCheck.isSelected()));
			options.put(Options.montrerCoups, oui(oa.showOpponentMovesCheck.isSelected()));
			options.put(Options.hauteurPlaquette, String.valueOf(oa.rowsSpinner.getValue()));
			options.put(Options.largeurPlaquette, String.valueOf(oa.columnsSpinner.getValue()));
			// Colours are stored as "r,g,b" text through texteCouleur.
			options.put(Options.couleurJetonsMarques, texteCouleur(oa.postedChipColor));
			options.put(Options.couleurJetonsJoues, texteCouleur(oa.playedChipColor));
		}
	}

	static String oui(boolean b) {
		// Options store flags as "O" for yes and "N" for no, the values compared everywhere with
		// equals("O").
		return b ? "O" : "N";
	}

	static String texteCouleur(Color c) {
		// For example the orange (255, 140, 0) is stored as "255,140,0".
		return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
	}

	/**
	 * Menu d'un joueur : profil, conversation privée, classement, avertissement, ami, ignoré.
	 *
	 * @param joueur Le joueur.
	 * @return Le menu.
	 */
	public JPopupMenu contextMenuJoueur(final InfosConnecte joueur) {
		final int id = joueur.getId_client();
		final JPopupMenu menu = new JPopupMenu(joueur.getPseudo());
		ajoutItem(menu, "Voir le profil", () -> voirProfil(id, joueur));
		// For oneself the menu keeps only the profile and the ranking.
		if (id != idLogin) {
			ajoutItem(menu, "Discuter en privé", () -> ouvrirConversationPrive(id, joueur.getPseudo(), true));
		}
		// Ranking requests wait for server replies, so they run on their own thread rather than
		// the event thread.
		ajoutItem(menu, "Classement", () -> new Thread(() -> voirClassement(id)).start());
		if (id != idLogin) {
			ajoutItem(menu, "Avertir la modération", () -> new AlerteJoueurTchat(this, id, joueur.getPseudo(), -1));
			// The label reflects the state when the menu is built; the action checks the state
			// again at click time.
			ajoutItem(menu, estAmi(id) ? "Retirer des amis" : "Ajouter aux amis", () -> {
				if (estAmi(id)) {
					enleveAmi(id);
				} else {
					ajoutAmi(id);
				}
			});
			ajoutItem(menu, estIgnore(id) ? "Ne plus ignorer" : "Ignorer", () -> {
				if (estIgnore(id)) {
					enleveIgnore(id);
				} else {
					ajoutIgnore(id);
				}
			});
		}
		return menu;
	}

	static void ajoutItem(JPopupMenu menu, String titre, final Runnable action) {
		final JMenuItem item = new JMenuItem(titre);
		item.addActionListener(e -> action.run());
		menu.add(item);
	}

	void voirProfil(int id, InfosConnecte joueur) {
		// Fresher data from the current player list is preferred, with the menu's own copy used
		// when the player has left.
		final InfosConnecte infos = getConnecte(id);
		// The frame is built without content because VoirProfil needs the frame itself; init then
		// adds the panel.
		final FenetrePerso fenetre = new FenetrePerso("Profil de " + joueur.getPseudo(), null);
		fenetre.init(fenetre.getTitle(), new VoirProfil(fenetre, this, infos != null ? infos : joueur));
		fenetre.pack();
		fenetre.setVisible(true);
	}

	void voirClassement(int id) {
		// One request per game, each waiting for its own acknowledgement; a game with an empty
		// reply gets no window.
		for (String jeu : ConstantesJeux.getListeJeux()) {
			connexion.envoiCommande(ConstantesGlobal.classement(id, jeu), true);
			final String retour = connexion.attendreAcquittement(ConstantesGlobal.CODE_ACQUITTEMENT_CLASSEMENT, 10);
			if (!retour.equals("")) {
				final InfosClassement classement = InfosClassement.loadFromText(retour);
				// Each ranking window is created on the event thread, since this method runs on a
				// worker thread.
				SwingUtilities.invokeLater(() -> new FenetrePerso("Classement " + classement.gameType, new VoirClassement(this, classement)).setVisible(true));
			}
		}
	}

	void creerSalle(InfosSalle salle) {
		// A null room means creation; a given room opens the same form for editing.
		final String titre = salle == null ? "Créer une salle" : "Modifier la salle";
		final FenetrePerso fenetre = new FenetrePerso(titre, null);
		fenetre.init(titre, new CreerSalle(this, fenetre, salle));
		fenetre.pack();
		fenetre.setLocationRelativeTo(this);
		fenetre.setVisible(true);
	}

	/**
	 * Entre dans une salle (son mot de passe est demandé) et ouvre son onglet.
	 */
	void rejoindreSalle(final InfosSalle salle) {
		final String nom = salle.getNom_salle();
		// A room already open is not joined twice.
		if (sallesOuvertes.containsKey(nom)) {
			return;
		}
		// A password is asked only when one is set; an empty value or the text "null" counts as
		// none. A cancelled or wrong entry stops the join.
		if (salle.getMdp() != null && !salle.getMdp().equals("") && !salle.getMdp().equals("null")) {
			final String mdp = JOptionPane.showInputDialog(this, "Mot de passe de la salle");
			if (mdp == null || !mdp.equals(salle.getMdp())) {
				return;
			}
		}
		final SalleTchat panneau = new SalleTchat(this, salle);
		sallesOuvertes.put(nom, panneau);
		final int index = onglets.getNextIndexOnglet();
		// The close action removes the room from sallesOuvertes before closing the panel and the
		// tab, so majTables stops refreshing it.
		onglets.ajoutOnglet(index, nom, panneau, true, null, () -> {
			sallesOuvertes.remove(nom);
			panneau.fermer();
			onglets.fermerOnglet(index);
		}, null, 1, null, null, true);
	}

	/**
	 * Ouvre la conversation privée avec un joueur, dans sa fenêtre ou dans la fenêtre à onglets
	 * selon l'option.
	 *
	 * @param id Identifiant du joueur.
	 * @param pseudo Son pseudo.
	 * @param afficher Indique s'il faut montrer la conversation.
	 * @return La conversation.
	 */
	public MessagePrive ouvrirConversationPrive(final int id, final String pseudo, final boolean afficher) {
		MessagePrive mp;
		synchronized (conversations) {
			mp = conversations.get(id);
			// A conversation is created once per player and kept in conversations, so later
			// messages reuse it.
			if (mp == null) {
				mp = new MessagePrive(this, id, pseudo);
				conversations.put(id, mp);
				// With the tab option, every conversation shares one OngletsFenetrePrive built on
				// first use; otherwise each gets its own FenetrePrivee.
				if (options.get(Options.messagesPrivesOnglets).equals("O")) {
					if (ongletsPrives == null) {
						ongletsPrives = new OngletsFenetrePrive(this);
					}
					ongletsPrives.nouvelleConversation(mp);
					if (!afficher) {
						// Une conversation reçue montre la fenêtre réduite, comme une FenetrePrivee.
						final OngletsFenetrePrive o = ongletsPrives;
						SwingUtilities.invokeLater(() -> {
							if (!o.isVisible()) {
								o.setExtendedState(JFrame.ICONIFIED);
								o.setVisible(true);
							}
						});
					}
				} else {
					mp.fenetre = new FenetrePrivee(mp);
				}
			}
		}
		// Showing happens outside the lock, so window work does not hold conversations.
		if (afficher) {
			// A non-null fenetre means the conversation lives in its own window; otherwise it is a
			// tab of ongletsPrives.
			if (mp.fenetre != null) {
				mp.fenetre.ouvrirFenetre();
			} else {
				final OngletsFenetrePrive o = ongletsPrives;
				SwingUtilities.invokeLater(() -> o.setVisible(true));
				o.ouvrirConversation(mp);
			}
		}
		return mp;
	}

	/**
	 * Affiche un popup d'alerte dans le coin de l'écran, au premier emplacement libre.
	 */
	public void afficheAlertePopup(final String titre, final String texte, final Runnable action) {
		int emplacement = -1;
		synchronized (emplacementsAlerte) {
			// The first free slot of five is claimed under the lock; when all are taken the alert
			// is dropped.
			for (int i = 0; i < emplacementsAlerte.length && emplacement == -1; i++) {
				if (!emplacementsAlerte[i]) {
					emplacementsAlerte[i] = true;
					emplacement = i;
				}
			}
		}
		if (emplacement == -1) {
			return;
		}
		final int pos = emplacement;
		final Dimension ecran = Toolkit.getDefaultToolkit().getScreenSize();
		// Each slot sits one popup height higher than the one before, above a 100-pixel margin at
		// the bottom of the screen: slot 2 is 100 plus two popup heights from the bottom.
		SwingUtilities.invokeLater(() -> new AlertePopup(pos, this, Fonctions.getImageIcon("images/icones/newmail.gif"), titre, texte,
				ecran.width - AlertePopup.popupWidth, ecran.height - (100 + AlertePopup.popupHeight * pos), action));
	}

	/**
	 * Libère l'emplacement d'un popup d'alerte.
	 *
	 * @param emplacement L'emplacement.
	 */
	public void enleveAlertePopup(final int emplacement) {
		synchronized (emplacementsAlerte) {
			// Slot numbers outside the array are ignored.
			if (emplacement >= 0 && emplacement < emplacementsAlerte.length) {
				emplacementsAlerte[emplacement] = false;
			}
		}
	}

	/**
	 * Retourne le joueur connecté, ou null.
	 */
	public InfosConnecte getConnecte(final int id) {
		// Linear search of the current list; null when the player is not connected.
		for (InfosConnecte ic : connectes) {
			if (ic.getId_client() == id) {
				return ic;
			}
		}
		return null;
	}

	/**
	 * True when any entry of the list has this client id.
	 */
	static boolean contient(ArrayList<InfosIgnore> liste, int id) {
		for (InfosIgnore ii : liste) {
			if (ii.getId_client() == id) {
				return true;
			}
		}
		return false;
	}

	public boolean estAmi(final int id) {
		return contient(amis, id);
	}

	public boolean estIgnore(final int id) {
		return contient(ignores, id);
	}

	public void ajoutAmi(final int id) {
		// Only sends the request; the local lists change when the server sends a new friend or
		// ignore list frame.
		connexion.envoiCommande(ConstantesGlobal.ajoutAmi(id), false);
	}

	public void enleveAmi(final int id) {
		connexion.envoiCommande(ConstantesGlobal.enleveAmi(id), false);
	}

	public void ajoutIgnore(final int id) {
		connexion.envoiCommande(ConstantesGlobal.ajoutIgnore(id), false);
	}

	public void enleveIgnore(final int id) {
		connexion.envoiCommande(ConstantesGlobal.enleveIgnore(id), false);
	}

	/**
	 * Retourne les images des smileys, par code ; la description de chaque image finit par le nom
	 * de son fichier.
	 */
	public static Hashtable<String, ImageIcon> getListeSmileys() {
		final Hashtable<String, ImageIcon> liste = new Hashtable<String, ImageIcon>();
		for (String[] s : SMILEYS) {
			// Images are loaded from the class path; a missing file gives an empty icon, so every
			// code still has an entry.
			final URL url = Lobby.class.getResource("/cylenor/images/smileys/" + s[1]);
			liste.put(s[0], url != null ? new ImageIcon(url) : new ImageIcon());
		}
		return liste;
	}

	/**
	 * Retourne les codes des smileys, dans l'ordre du panneau BBCode.
	 */
	public static ArrayList<String> liste_codes() {
		// Codes are returned in the order of SMILEYS.
		final ArrayList<String> codes = new ArrayList<String>();
		for (String[] s : SMILEYS) {
			codes.add(s[0]);
		}
		return codes;
	}

	/**
	 * Démarre le client : hôte, port et pseudo (hôte par défaut : localhost).
	 *
	 * @param args Arguments : [hôte] port pseudo.
	 */
	public static void main(final String[] args) {
		// Three arguments give host, port and pseudo; two give port and pseudo with localhost:
		// ["9000", "Bob"] connects to localhost port 9000 as Bob.
		final String hote = args.length > 2 ? args[0] : "localhost";
		final int port = Integer.parseInt(args.length > 2 ? args[1] : args[0]);
		final String pseudo = args.length > 2 ? args[2] : args[1];
		try {
			new Lobby(hote, port, pseudo);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Impossible de joindre le serveur " + hote + ":" + port, "Erreur",
					JOptionPane.ERROR_MESSAGE);
			// A failed login ends the process with status 1 after the message.
			System.exit(1);
		}
	}
}
