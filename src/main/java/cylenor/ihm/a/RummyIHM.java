/*
 * Client-side screen and controller for one Rummy game. It turns game-state messages from the
 * lobby connection into a JeuRummy, chooses between the configuration screen, the game screen and
 * the vote and end-of-game overlays, and paints the shared grid and the local player's rack. Mouse
 * handlers on the two panels record a source cell on press, track the hovered cell while dragging
 * and hand the move to setChoixAction on release, which edits game.grille or tileGrid and sends a
 * move preview to the server. A java.util.Timer counts the turn down once a second and validates
 * for the local player when it reaches zero. majInstance must run first, since most methods read
 * game, and chargeEcranJeu builds the panels that the drag handlers and repaint helpers use.
 */
package cylenor.ihm.a;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import cylenor.BibliothequeSons;
import cylenor.ConstantesGlobal;
import cylenor.FiltreExtension;
import cylenor.Fonctions;
import cylenor.GestionImage;
import cylenor.InfosConnecte;
import cylenor.Options;
import cylenor.PanelChat;
import cylenor.ThemeManager;
import cylenor.Traduction;
import cylenor.Transparency;
import cylenor.rummy.EchangeJeuRummy;
import cylenor.rummy.JetonRummy;
import cylenor.rummy.JeuRummy;
import cylenor.rummy.JoueurRummy;
import cylenor.rummy.MontrerCoup;
import cylenor.rummy.PiocheRummy;
import cylenor.rummy.ValideJeuRummy;
import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.FenetrePartie;
import cylenor.ihm.lobby.Lobby;
import cylenor.ihm.lobby.OptionsJeux;
import cylenor.ihm.lobby.Partie;

/**
 * Each instance holds one game, identified by gameId, shown in slot panelIndex of the shared
 * FenetrePartie window.
 */
public class RummyIHM implements Partie{
	
	Color colorBlack = new Color(0,0,0);
	Color colorRed = new Color(255,0,0);
	Color colorGreen = new Color(0,180,0);
	Color colorBlue = new Color(0,0,255);
	Color colorWhite = Color.WHITE;
	Color colorGray = Color.GRAY;
	Color colorRedAccent = Color.RED;
	Color colorYellowLight = new Color(255, 255, 153);
	
	/**
	 * Monitor held by majInstance and by each timer tick, so a tick does not run while majInstance
	 * is replacing the game state or reloading turnTimeLeft; the Swing handlers read game without
	 * holding it.
	 */
	final Object lock = new Object();
	/**
	 * The game screen while a game is shown; null while the configuration screen is up or after
	 * fermerPartie, which is why the timer's queued runnables test it again when they run.
	 */
	InterfaceGraphique gameView;
	Integer gameId;
	ConfigPartie configPanel;
	public PanelChat chatPanel;
	/**
	 * Null until the first majInstance call builds it; most methods dereference it without a check
	 * and so need that first message to have arrived.
	 */
	JeuRummy game;
	Lobby lobby;
	long lastTime;

	int defaultWidth = 20;
	int defaultHeight = 20;
	JPanel gridPanel;
	JPanel tilePanel;
	Image imageSlot0;
	Image gridBackgroundImage;
	Image tileBackgroundImage;
	
	Image imageSlot1;
	Image imageSlot2;
	Image imageSlot3;
	Image imageSlot4;
	Image imageSlot5;
	Image imageSlot6;
	Image imageSlot7;
	Image imageSlot8;

	Image jokerBlueImage;
	Image jokerRedImage;

	/**
	 * Size in pixels of one cell on both panels; chargeEcranJeu's queued setup replaces these
	 * start values with the screen's rectangle size, and every pixel-to-cell conversion divides by
	 * them.
	 */
	int cellWidth = 30;
	int cellHeight = 25;

	int dragOffsetY = 0;
	int dragOffsetX = 0;
	/**
	 * Set from gameWindow.ajustementDragAndDrop() when the game screen is built; mouseDragged
	 * subtracts it from the mouse y before hit-testing the panels.
	 */
	int dragAdjustment = 0;

	/**
	 * Cell under the cursor during a drag, or -1 when the cursor is over neither panel;
	 * dropOnTiles tells whether the pair indexes tileGrid (true) or game.grille (false).
	 */
	int hoverCol = -1;
	int hoverRow = -1;
	boolean dropOnTiles = false;

	/**
	 * Cell where the drag started, the anchor token's cell for a group drag, or -1 when no drag is
	 * running; fromTiles tells which of the two grids it indexes.
	 */
	int sourceCol = -1;
	int sourceRow = -1;
	boolean fromTiles = false;

	/**
	 * selectedMatrix holds a group drag cropped to its bounding box by adapterMatriceJ, and is
	 * null for a single-token drag until setChoixAction() makes it 1x1; selectedTokens lists every
	 * dragged token, and both paint methods skip those tokens so they look lifted off the board.
	 */
	JetonRummy[][] selectedMatrix = null;
	ArrayList<JetonRummy> selectedTokens = null;

	/**
	 * grabOffsetX/Y give the anchor's column and row inside selectedMatrix; every drag-image
	 * position subtracts them so the anchor sits on the hovered cell. dragMode is 1 for a
	 * Ctrl-only press, 2 for Shift-only and -1 otherwise, and dropActionChanged flips it between 1
	 * and 2.
	 */
	int grabOffsetX = 0;
	int grabOffsetY = 0;
	int dragMode = -1;
	
	/**
	 * True while the cursor is outside both panels during a drag, false once it has entered a cell
	 * of either panel.
	 */
	boolean dropIdle = true;

	/**
	 * The local player's rack as laid out on screen, rows and columns sized from the lobby
	 * options; the layout is kept only here, and majPlaquette(ArrayList) aligns its contents with
	 * the server's token list without moving tokens that stay.
	 */
	JetonRummy[][] tileGrid;
	Dimension sizeCache = null;
	DropPanel dragPanel;
	VotePartie votePanel; // panel de vote si proposition
	FinPartie endGamePanel;
	
	Timer countdownTimer;

	/**
	 * Seconds left in the current turn. Each tick shows and then decrements it; majInstance
	 * reloads it from game.tempsRestant, clamped at 0. Once it passes zero it keeps going
	 * negative, which stops the automatic validation from firing a second time.
	 */
	long turnTimeLeft = 0;

	Insets insets;
	
	static int modeSingle = 1;
	static int loopGuard = 0;
	/**
	 * Milliseconds translatePoint sleeps between two steps of the move animation.
	 */
	static long animationDelay = 4;

	/**
	 * Direction modes for creerMatriceJ: forward follows cells down and right, backward up and
	 * left, both all four ways.
	 */
	static int modeBoth = 0;
	static int modeForward = 1;
	static int modeBackward = 2;

	FenetrePartie gameWindow;
	
	/**
	 * Last visibility asked for by setAfficheLayeredPane; vote and end panels created later read
	 * it too.
	 */
	boolean layersVisible = true;
	
	Color turnBorderColor = Color.YELLOW;
	int turnBorderWidth = 2;
	
	/**
	 * Slot of this game in the window, passed to chargePanel whenever a screen is swapped in.
	 */
	public int panelIndex;
	
	/**
	 * Set by reconnectePartie when rejoining a running game and consumed by the next majInstance,
	 * which may put the local board back.
	 */
	boolean reconnecting = false;
	
	/**
	 * Sizes the rack from the option strings, which Integer.parseInt must accept as numbers, opens
	 * the game's chat panel, asks the server to join the game so a state message follows, and
	 * starts the countdown.
	 */
	public RummyIHM(Lobby cl, int game_id, int indexset){

		lobby = cl;
		panelIndex = indexset;

		tileGrid = new JetonRummy[Integer.parseInt(cl.options.get(Options.hauteurPlaquette))][Integer.parseInt(cl.options.get(Options.largeurPlaquette))];
		
		gameId = game_id;
		
		chatPanel = new PanelChat(cl, "rummy_"+game_id);
		
		lobby.connexion.envoiCommande(ConstantesGlobal.connexionPartie(game_id), false);

		insets = lobby.getInsets();

		countdownTimer = new java.util.Timer();
		// Ticks every 1000 ms after a first delay of 1000 ms on the timer's own thread, so every
		// label change is passed to the Swing thread with invokeLater.
		countdownTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// Traced from a reload of 3: ticks show 3, 2 and 1 while the value drops to 0; the
				// next tick shows "--" and, because the post-decrement in the test sees 0 and
				// leaves -1, validates once if the current player's idClient is the local login;
				// later ticks see -1, -2 and so on and do nothing more. Nothing counts while the
				// game is unstarted, over or in a vote.
				synchronized (lock) {
					if (game != null && game.commencee && !game.terminee && !game.voteEnCours) {
						if (turnTimeLeft <= 0) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									if (gameView != null) {
										gameView.getLabelTemps().setForeground(Color.BLACK);
										gameView.getLabelTemps().setText("--");
									}
								}
							});

							// temps écoulé : validation automatique si c'est le tour du joueur
							if (turnTimeLeft-- == 0 && game.joueurs[game.joueurCourant].idClient == lobby.idLogin)
								valider();
						} else if (gameView != null) {
							// In the last ten seconds the label turns red, and on the local
							// player's turn the end-of-turn sound plays on even values (10, 8, ...
							// 2) if the sonFinTour option is "O".
							if (turnTimeLeft > 0 && turnTimeLeft <= 10) {
								if (game.joueurCourant == game.rechercheJoueur(lobby.idLogin) && (turnTimeLeft % 2)==0 && lobby.options.get(Options.sonFinTour).equals("O"))
									BibliothequeSons.sonnerieFinTour(); //joue un son d'alerte

								SwingUtilities.invokeLater(new Runnable() {

									public void run() {
										if (gameView != null) {
											gameView.getLabelTemps().setForeground(Color.RED);
										}
									}

								});
							} else {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										if (gameView != null)
											gameView.getLabelTemps().setForeground(Color.BLACK);
									}
								});
							}
							// The value is copied to a final local before the decrement because
							// the runnable reads it later on the Swing thread; the label shows the
							// value from before this tick's decrement.
							final long remaining = turnTimeLeft--;
								SwingUtilities.invokeLater(new Runnable() {

									public void run() {
										if (gameView != null) {
											gameView.getLabelTemps().setText(String.valueOf(remaining));
										}
									}

								});
						}
					} else
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (gameView != null)
									gameView.getLabelTemps().setText("--");
							}
						});

				}
			}
		}, 1000, 1000);
	}
	
	public void setConteneur(FenetrePartie conteneur) {
		this.gameWindow = conteneur;
	}
	
	public PanelChat getPanelChat() {
		return this.chatPanel;
	}
	
	/**
	 * Renders the component and its children into an RGB image of its current size with paintAll;
	 * a component of zero width or height makes the BufferedImage constructor throw
	 * IllegalArgumentException.
	 */
	public Image getImage(Component panel) {

		if (panel == null) return null;

		int w = panel.getWidth();
		int h = panel.getHeight();
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = img.createGraphics();
		panel.paintAll(g2);
		g2.dispose();

		return img;
	}

	/**
	 * Same rendering as getImage, typed as BufferedImage so ImageIO.write can take it.
	 */
	public BufferedImage getImageBuf(Component panel) {

		if (panel == null)
			return null;

		int w = panel.getWidth();
		int h = panel.getHeight();
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = img.createGraphics();
		panel.paintAll(g2);
		g2.dispose();

		return img;
	}
	
	/**
	 * Lets the user pick a file, proposing screen_rummy.jpg with a JPEG filter, and writes the
	 * panel snapshot as JPEG; a write failure is only printed.
	 */
	public void enregistrer_image(JPanel panel) {

		JFileChooser dialogue = new JFileChooser();
		ArrayList<String> list = new ArrayList<String>();
		list.add("jpg");
		FiltreExtension myFilter = new FiltreExtension(list, "Fichier JPEG");
		dialogue.addChoosableFileFilter(myFilter);
		dialogue.setSelectedFile(new File("screen_rummy.jpg"));
		// Nothing is written unless the dialog returns APPROVE_OPTION; the file keeps the name the
		// user typed, with no extension added.
		if (dialogue.showDialog(gameWindow.getRootPane(), "Enregistrer") == JFileChooser.APPROVE_OPTION) {
			File file = dialogue.getSelectedFile();
			try {
				ImageIO.write(getImageBuf(panel), "jpg", file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shows the grid as it stood at the start of the turn, game.grilleInitiale, with the error and
	 * details of the last validation. The proposed grid is swapped out only long enough for the
	 * snapshot and then put back, both on success and in the catch.
	 */
	public void erreurValidation(String commentaire)
	{
		//sauvegarde la grille en cours avant de la remplacer
		final JetonRummy[][] sauvegarde = game.copieGrille();

		// game.grille points at the start-of-turn grid until the queued runnable takes its
		// snapshot, so the paintAll inside getImage draws that grid, not the proposal.
		game.grille = game.grilleInitiale;
		gridPanel.repaint();

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {

				try {

					// The preview is 70% of the grid panel in both axes; for an 800x500 panel the
					// image is 560x350.
					Dimension dimGrille = new Dimension((int)(gameView.getPanelGrille().getWidth()*0.7), (int)(gameView.getPanelGrille().getHeight()*0.7));

					final Image grille = getImage(gameView.getPanelGrille()).getScaledInstance(dimGrille.width, dimGrille.height, Image.SCALE_SMOOTH);

					final JPanel panel = new JPanel(new BorderLayout(0, 10));
					
					JPanel preview_grille = new JPanel() {

						@Override
						public void paintComponent(Graphics g) {

							if (grille != null) {
								// Centres the scaled image horizontally: with a 700 px wide dialog
								// panel and an 800 px grid, x = (700 - 560) / 2 = 70.
								g.drawImage(grille, (int)((panel.getWidth()-(gameView.getPanelGrille().getWidth()*0.7))/2), 0, null);
								this.setOpaque(false);
							}

							super.paintComponent(g);
						}
					};

					preview_grille.prepareImage(grille, preview_grille);
					preview_grille.setSize(dimGrille);
					preview_grille.setPreferredSize(dimGrille);
					preview_grille.validate();
					//ajout des informations textuelles d'erreurs
					JPanel panelTexte = new JPanel(new BorderLayout());
					panelTexte.setOpaque(false);
					JLabel msg=null;

					// A null or empty error reads "Pas d'erreur", anything else is prefixed with
					// the translated error label and shown in red.
					if (game.erreur == null || game.erreur.equals(""))
						msg = new JLabel("Pas d'erreur");
					else{
						msg = new JLabel(lobby.traduction.getTraduction(Traduction.libelleErreur)+game.erreur);
						msg.setForeground(colorRed);
					}
						
					JLabel msgDetails = new JLabel(lobby.traduction.getTraduction(Traduction.libelleDetail)+game.detailValidation);
					panelTexte.add(msg, BorderLayout.NORTH);
					panelTexte.add(msgDetails, BorderLayout.CENTER);
					
					// For an empty error string the label is then blanked, so only a null error
					// leaves "Pas d'erreur" on screen.
					if ("".equals(game.erreur))
						msg.setText("");
					
					panel.add(preview_grille, BorderLayout.NORTH);
					panel.add(panelTexte, BorderLayout.CENTER);
					
					
					//finalise la preview
					panel.setSize(dimGrille.width, dimGrille.height+100);
					panel.validate();
					// Restores the proposed grid before the dialog opens, so repaints from then on
					// show the player's current move again.
					game.grille = sauvegarde; //termine la restitution de la grille proposée

					DialogPane.showMessageDialog(gameWindow.getRootPane(), "Rapport erreurs", panel);

					gridPanel.repaint();
					tilePanel.repaint();

				} catch (Exception e) {
					game.grille = sauvegarde; //termine la restitution de la grille proposée
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Moves origine toward target by up to 2 pixels on each axis, sleeps animationDelay ms, queues
	 * setLocation and calls itself until both coordinates match. From (0,0) to (5,2): (2,2),
	 * (4,2), (5,2), then the equality check returns; the last step covers the single leftover
	 * pixel. The sleeps run on the calling thread, which stays busy for the whole move, and
	 * origine is changed in place.
	 */
	private void translatePoint(final Component comp, final Point origine, final Point target) {
		final int pixels = 2;

		// Quitte si le point est déjà à la cible
		if (origine.x == target.x && origine.y == target.y)
			return;

		// The left and right tests are separate ifs: after a left step origine.x is still at or
		// right of target.x, so the right-hand test cannot also fire; the same holds for the two
		// vertical tests.
		if (origine.x > target.x) // tire à gauche
			if (origine.x - target.x < pixels)
				origine.x--;
			else
				origine.x -= pixels;
			
		if (origine.x < target.x) { // tire à droite
			if (target.x - origine.x < pixels)
				origine.x++;
			else origine.x += pixels;
		}

		if (origine.y > target.y) // tire en haut
			if (origine.y - target.y < pixels)
				origine.y--;
			else origine.y -= pixels;
		
		if (origine.y < target.y) {// tire en bas
			if (target.y - origine.y < pixels)
				origine.y++;
			else origine.y += pixels;			
		}

		try {
			Thread.sleep(animationDelay);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				comp.setLocation(origine);
			}

		});


		this.translatePoint(comp, origine, target);
	}

	/**
	 * Errors go above the configuration panel when it exists, otherwise above the window's root
	 * pane when a game screen is up, and with a null parent in any other case.
	 */
	public void messageErreur(String msg){
		
		JComponent parent = null;
		
		if (configPanel != null)
			parent = configPanel;
		else if (gameView != null)
			parent = gameWindow.getRootPane();
		
		DialogPane.showMessageDialog(parent, "Erreur", msg, DialogPane.MESSAGE_ERREUR);
	}
	
	/**
	 * Applies one state message. On the first message the game object is built and the matching
	 * screen is loaded; on later ones the state from before the update is kept so that screens
	 * change only on transitions: back to configuration, into play, out of the end screen, into
	 * the end screen, vote shown or hidden. The turn timer is reloaded at the end.
	 */
	void majInstance(EchangeJeuRummy infos) {

		synchronized (lock) {

			if (game == null) {
				
				// The constructor arguments are placeholders; setEchangeJeu overwrites the state
				// with the message contents right after.
				game = new JeuRummy("", BigInteger.ONE, "", 4);
				game.setEchangeJeu(infos, lobby.idLogin);

				if (!game.commencee) {
					chargeEcranConfigPartie();
				}
				else{

					// rechercheJoueur gives -1 for a spectator, who gets no rack.
					int pos = game.rechercheJoueur(lobby.idLogin);

					if (pos != -1)
						majPlaquette(game.joueurs[pos].plaquette.jetons);

					if (!game.terminee) {
						chargeEcranJeu();

						if (game.voteEnCours)
							chargeEcranVote();
					}
					else {
						chargeEcranJeu();
						chargeEcranFinPartie();
					}
				}
				
			} else{
				// State before the update: whether the game was over, whose turn it was, and the
				// grid and player array references, which the reconnection branch puts back.
				boolean avant_game_finished = game.terminee;
				int avant_game_joueurTourActif = game.joueurCourant;
				JetonRummy[][] grilleAvant = game.grille;
				JoueurRummy[] joueursAvant = game.joueurs;

				game.setEchangeJeu(infos, lobby.idLogin);

				// A game that is not started while the configuration panel is missing means the
				// game went back to configuration.
				if (!infos.commencee && configPanel == null) //retour à la config partie
				{
					chargeEcranConfigPartie();
					gameView = null;
				}

				if (infos.commencee && gameView == null)
				{
					chargeEcranJeu();
				}

				// A game that was over and is now running again closes the end-of-game overlay.
				if (avant_game_finished && !infos.terminee)
					fermeEcranFinPartie();

				if (infos.commencee) {
					int pos = game.rechercheJoueur(lobby.idLogin);

					if (pos != -1)
						majPlaquette(game.joueurs[pos].plaquette.jetons);

					// After reconnecting, the board held before the update is put back only if the
					// turn did not move and it is the local player's turn, so a move still being
					// built is kept; the flag is cleared either way.
					if (reconnecting)
					{
						reconnecting = false;
						if (infos.joueurCourant == avant_game_joueurTourActif && pos == infos.joueurCourant) //restaure le plateau du joueur actif
						{
							game.grille = grilleAvant;
							game.joueurs = joueursAvant;
							majPlaquette(joueursAvant[pos].plaquette.jetons);
						}
					}

					else if (!infos.terminee && infos.joueurCourant == game.rechercheJoueur(lobby.idLogin) && lobby.options.get(Options.sonDebutTour).equals("O")) {
						BibliothequeSons.sonneriePartie(); //joue un son de début de tour
					}

					majEcranJeu();

					// Only the change from running to over triggers the result sound and the end
					// screen; later messages for a finished game refresh the existing end panel
					// instead.
					if (infos.terminee && !avant_game_finished){						
						
						if (lobby.options.get(Options.sonFinPartie).equals("O")) {
							if (game.idGagnant == lobby.idLogin) { //victoire
								BibliothequeSons.sonnerieVictoirePartie();
							}
							else
								BibliothequeSons.sonnerieDefaitePartie();
						}
						
						fermeEcranvote();
						chargeEcranFinPartie();
					}
					else{

						if (infos.voteEnCours)
						{
							chargeEcranVote();
						}
						else
							fermeEcranvote();

						if (infos.terminee && endGamePanel!=null)
							endGamePanel.maj();
					}
				}
				else{ //resultat de la config
					configPanel.maj();
				}
			}

			// Before the start, after the end and during a vote the label reads "--"; otherwise
			// the remaining time is reloaded, and a negative value is clamped to 0 so the next
			// tick shows "--" and validates if it is the local player's turn.
			if (!infos.commencee || infos.terminee || infos.voteEnCours){
				if (gameView != null)
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							gameView.getLabelTemps().setText("--");
						}
					});
			}
			else{
				turnTimeLeft = game.tempsRestant;//charge le temps restant pour ce tour
				if (turnTimeLeft < 0)
					turnTimeLeft = 0;
			}
		}
	}

	/**
	 * Parses the text message and hands it to the object overload; the lock is re-entrant, so
	 * taking it twice on one thread is allowed.
	 */
	public void majInstance(String msg){
		synchronized (lock) {
			majInstance(EchangeJeuRummy.loadFromText(msg));
		}
	}

	/**
	 * Builds the whole game screen from scratch, also on a resolution change: avatars, the grid
	 * and rack panels with their paint code and mouse handlers, then the queued Swing-thread setup
	 * and panel swap. The setup that reads the screen's cell size runs later, so cellWidth and
	 * cellHeight keep their old values until then.
	 */
	void chargeEcranJeu() { 

		if (configPanel != null)
			configPanel = null;

		if (gameView != null)
			gameView = null;

		if (!game.terminee)
			fermeEcranFinPartie();

		int width_carre = 75;
		int height_carre = 75;
		
		// Six avatar slots, one per possible seat; each is scaled to 75x75, and a failed load of
		// the remote image, for any exception, falls back to the bundled default avatar.
		final Image[] player_icon = new Image[6];
		
		for (int i = 0; i < game.nbJoueurs; ++i){

			if (game.joueurs[i] != null){
				
				try {
					player_icon[i] = Fonctions.getImageURL(new URL("http://www.avatars-jeu.example/images/avatars/" + game.joueurs[i].avatar)).getScaledInstance(width_carre, height_carre, Image.SCALE_SMOOTH);
				} catch (Exception e) {
					player_icon[i] = Fonctions.getImage("images/avatars/defaut.gif").getScaledInstance(width_carre, height_carre, Image.SCALE_SMOOTH);
				}
			}
		}
		
		// The screen is sized from the window's panel for this game and told the grid and rack
		// dimensions in cells.
		final ToutEcran screen = new ToutEcran(player_icon, gameWindow.getConteneur(), gameWindow.getDimensionPanel(gameId).width, gameWindow.getDimensionPanel(gameId).height, game.grille.length, game.grille[0].length, tileGrid.length, tileGrid[0].length);
		
		gameView = screen;

		gridPanel = new JPanel() {

			// Paints the background, then each grid cell: a token not being dragged, the hovered
			// token at the source cell during a single-token drag, or an empty outline. Source and
			// hover cells get a thicker outline.
			@Override
			protected void paintComponent(Graphics g) {
				
				super.paintComponent(g);

				Graphics2D g2d;
			
				// The background is cached on first paint; a stretchable image is scaled to the
				// panel's size at that moment, and chargeEcranJeu's setup resets the cache to null
				// so a rebuilt screen scales again.
				if (gridBackgroundImage == null && ThemeManager.theme.imageFondPartieGrille() != null)
				{
					if (ThemeManager.theme.imageFondPartieGrille().isEtirable())
					{
						gridBackgroundImage = GestionImage.scale(ThemeManager.theme.imageFondPartieGrille().getImage(), this.getWidth(), this.getHeight());
					}
					else
						gridBackgroundImage = ThemeManager.theme.imageFondPartieGrille().getImage();
				}
				
				if (gridBackgroundImage != null)
				{
					// A repeatable image is tiled from the top-left corner in steps of its own
					// width and height; otherwise it is drawn once at the origin.
					if (ThemeManager.theme.imageFondPartieGrille().isRepetable())
					{
						int width = getWidth();
						int height = getHeight();

						int stampWidth = gridBackgroundImage.getWidth(null);
						int stampHeight = gridBackgroundImage.getHeight(null);

						for (int y = 0; y < height; y+=stampHeight) 
							for (int x = 0; x < width; x+=stampWidth) {
								g.drawImage(gridBackgroundImage, x, y, null);	
						}
					}
					else
					{
						g.drawImage(gridBackgroundImage, 0, 0, null);
					}
				}

				g2d = (Graphics2D) g.create();

				for (int y = 0; y < game.grille.length; y++) {
					for (int x = 0; x < game.grille[0].length; x++) {								

						g2d.setStroke(new BasicStroke(1.0f));

						if (game.grille[y][x] != null
								&& (selectedTokens == null || !selectedTokens.contains(game.grille[y][x])) ) {

							paintImageCase(g2d, (x * cellWidth) + 1, (y * cellHeight) + 1, cellWidth,
									cellHeight, 1, false,
									(hoverCol == x && hoverRow == y && !dropOnTiles)
									|| (sourceCol == x && sourceRow == y && !fromTiles),
									game.grille[y][x]);
						}
						else if (selectedTokens != null
								&& selectedTokens.size() == 1
								&& !fromTiles
								&& sourceRow == y 
								&& sourceCol == x
								&& hoverCol != -1
								&& hoverRow != -1) {

							// The source cell shows whatever lies under the hover cell, from the
							// grid or the rack as dropOnTiles says, which is what will sit there
							// after a swap.
							JetonRummy jeton = null;
							if (!dropOnTiles)
								jeton = game.grille[hoverRow][hoverCol];
							else jeton = tileGrid[hoverRow][hoverCol];

							if (jeton != null) {
								paintImageCase(g2d, (x * cellWidth) + 1, (y * cellHeight) + 1, cellWidth,
										cellHeight, 1, false,
										(hoverCol == x && hoverRow == y  && !dropOnTiles)
										|| (sourceCol == x && sourceRow == y && !fromTiles),
										jeton);
							}
							else {
								g2d.setColor(Color.BLACK);
								g2d.drawRect((x * cellWidth) + 1, (y * cellHeight) + 1, cellWidth, cellHeight);
							}
						} else {
							g2d.setColor(Color.BLACK);
							g2d.drawRect((x * cellWidth) + 1, (y * cellHeight) + 1, cellWidth, cellHeight);
						}

						if (sourceCol == x && sourceRow == y && !fromTiles) {
							g2d.setStroke(new BasicStroke(1.5f));
							g2d.setColor(Color.BLACK);
							g2d.drawRect((x * cellWidth) + 1, (y * cellHeight) + 1, cellWidth, cellHeight);
						}

						// The hover outline is drawn one pixel inside the source outline's
						// rectangle and two pixels narrower.
						if (hoverCol == x && hoverRow == y && !dropOnTiles) {
							g2d.setStroke(new BasicStroke(1.5f));
							g2d.setColor(Color.BLACK);

							g2d.drawRect((x * cellWidth) + 2, (y * cellHeight) + 2, cellWidth - 2, cellHeight - 2);
						}

					}
				}

				g2d.dispose();
			}
		};

		// Same painting as the grid panel for tileGrid, with the rack flags: a source or hover
		// cell counts only when fromTiles or dropOnTiles is true. It also reads the grid's
		// background image from the theme.
		tilePanel = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {

				super.paintComponent(g);

				if (tileBackgroundImage == null && ThemeManager.theme.imageFondPartieGrille() != null)
				{

					if (ThemeManager.theme.imageFondPartieGrille().isEtirable())
					{
						tileBackgroundImage = GestionImage.scale(ThemeManager.theme.imageFondPartieGrille().getImage(), this.getWidth(), this.getHeight());
					}
					else
						tileBackgroundImage = ThemeManager.theme.imageFondPartieGrille().getImage();
				}

				if (tileBackgroundImage != null)
				{
					if (ThemeManager.theme.imageFondPartieGrille().isRepetable())
					{
						int width = getWidth();
						int height = getHeight();

						int stampWidth = tileBackgroundImage.getWidth(null);
						int stampHeight = tileBackgroundImage.getHeight(null);

						for (int y = 0; y < height; y+=stampHeight) 
							for (int x = 0; x < width; x+=stampWidth) {
								g.drawImage(tileBackgroundImage, x, y, null);	
						}
					}

					else
					{
						g.drawImage(tileBackgroundImage, 0, 0, null);
					}
				}

				// Token cells go through gAttente and outlines through gTransparentes; both are
				// copies of g and are disposed at the end.
				Graphics2D gAttente = (Graphics2D) g.create();
				Graphics gTransparentes = g.create();

				for (int y = 0; y < tileGrid.length; y++) {
					for (int x = 0; x < tileGrid[0].length; x++) {								

						gAttente.setStroke(new BasicStroke(1.0f));

						if (tileGrid[y][x] != null
								&& (selectedTokens == null || !selectedTokens.contains(tileGrid[y][x])) ) {

							paintImageCase(gAttente, (x * cellWidth) + 1, (y * cellHeight) + 1, cellWidth, cellHeight, 1, true,
									(hoverCol == x && hoverRow == y && dropOnTiles)
									|| (sourceCol == x && sourceRow == y && fromTiles),
									tileGrid[y][x]);
						}
						else if (selectedTokens != null
								&& selectedTokens.size() == 1
								&& fromTiles
								&& sourceRow == y 
								&& sourceCol == x
								&& hoverCol != -1
								&& hoverRow != -1) {

							JetonRummy jeton = null;
							if (!dropOnTiles)
								jeton = game.grille[hoverRow][hoverCol];
							else jeton = tileGrid[hoverRow][hoverCol];

							if (jeton != null) {
								paintImageCase(gAttente, (x * cellWidth) + 1, (y * cellHeight) + 1, cellWidth, cellHeight, 1, true,
										(hoverCol == x && hoverRow == y && dropOnTiles)
										|| (sourceCol == x && sourceRow == y && fromTiles),
										jeton);
							}
							else {
								gTransparentes.setColor(Color.BLACK);
								gTransparentes.drawRect((x * cellWidth) + 1, (y * cellHeight) + 1, cellWidth, cellHeight);
							}
						} else {
							gTransparentes.setColor(Color.BLACK);
							gTransparentes.drawRect((x * cellWidth) + 1, (y * cellHeight) + 1, cellWidth, cellHeight);
						}

						if (sourceCol == x && sourceRow == y && fromTiles) {
							gAttente.setStroke(new BasicStroke(1.5f));
							gTransparentes.setColor(Color.BLACK);
							gTransparentes.drawRect((x * cellWidth) + 2, (y * cellHeight) + 2, cellWidth - 2, cellHeight - 2);
						}

						if (hoverCol == x && hoverRow == y && dropOnTiles) {
							gAttente.setStroke(new BasicStroke(1.5f));
							gTransparentes.setColor(Color.BLACK);

							gTransparentes.drawRect((x * cellWidth) + 2, (y * cellHeight) + 2, cellWidth - 2, cellHeight - 2);
						}

					}
				}

				gAttente.dispose();
				gTransparentes.dispose();
			}
		};

		gridPanel.setBackground(ThemeManager.theme.couleurFondPartieGrille());
		tilePanel.setBackground(ThemeManager.theme.couleurFondPartieGrille());

		// ajout des événements drag et drop à chaque panel
		MouseMotionListener mouvementSouris = new MouseMotionListener() {
			public void mouseMoved(MouseEvent e) {
			}

			// Drag tracking shared by both panels; AWT sends drag and release events to the
			// component where the press happened, so the panel that started the drag handles them
			// even over the other panel. Both panel rectangles are taken in the root pane's
			// coordinates and hit-tested against the mouse position there.
			public void mouseDragged(MouseEvent e) {

				Rectangle rectangle_grille = new Rectangle(gameView.getPanelGrille().getLocation(), new Dimension(gridPanel.getWidth(), gridPanel.getHeight()));
				Rectangle rectangle_plaquette = new Rectangle(gameView.getPanelPlaquette().getLocation(), new Dimension(tilePanel.getWidth(), tilePanel.getHeight()));
				// getMousePosition returns null when the cursor is outside the root pane, and
				// nothing moves then.
				Point posSouris = gameWindow.getRootPane().getMousePosition();

				if (posSouris != null && sourceCol != -1 && sourceRow != -1){
					
					// Shifts the hit point up by the window's drag adjustment before working out
					// the cell.
					posSouris.y-=dragAdjustment;
					
					Point posImage = new Point(gameWindow
									.getRootPane().getMousePosition().x
									+ dragOffsetX,
							gameWindow
									.getRootPane().getMousePosition().y
									+ dragOffsetY);
					if (posSouris != null) {
						if (rectangle_grille.contains(posSouris)) {
							int x1 = posSouris.x
									- gameView.getPanelGrille().getLocation().x;
							int y1 = posSouris.y
									- gameView.getPanelGrille().getLocation().y;

							// Integer division gives the cell: a point 95 px right of the grid's
							// left edge with 30 px cells falls in column 3.
							int cellXpos = x1 / cellWidth;
							int cellYpos = y1 / cellHeight;

							 // A point inside the rectangle but beyond the last cell changes
							 // nothing, yet still returns, so the fallback below does not clear
							 // the hover.
							 if (cellYpos < 0
									 || cellYpos >= game.grille.length
									 || cellXpos < 0
									 || cellXpos >= game.grille[0].length){
							 }else 
							 {
								 // The image jumps only when the hovered cell changes, snapped so
								 // the anchor token covers it: x = grid x + (column - grabOffsetX)
								 // * cellWidth + 1. With the grid at x 10, column 4, offset 1 and
								 // 30 px cells that is 10 + 90 + 1 = 101.
								 if (cellXpos != hoverCol || cellYpos != hoverRow || dropOnTiles) {
									 posImage = new Point(
											 gameView.getPanelGrille().getLocation().x
												+ (cellXpos - grabOffsetX)
												* cellWidth + 1,
										 gameView.getPanelGrille().getLocation().y
												+ gameWindow.ajustementDragAndDrop() + (cellYpos - grabOffsetY)
												* cellHeight + 1);
									 dragPanel.setLocation(posImage);
	
									 dropOnTiles = false;
									 hoverCol = cellXpos;
									 hoverRow = cellYpos;
									 gridPanel.repaint();
								 }
								
								 if (dropIdle) {
									 dropIdle = false;
								 }
							 }

							 return;
						}

						if (rectangle_plaquette.contains(posSouris)) {
							int x1 = posSouris.x
									- gameView.getPanelPlaquette().getLocation().x;
							int y1 = posSouris.y
									- gameView.getPanelPlaquette().getLocation().y;

							int cellXpos = x1 / cellWidth;
							int cellYpos = y1 / cellHeight;

							 if (cellYpos < 0
									 || cellYpos >= tileGrid.length
									 || cellXpos < 0
									 || cellXpos >= tileGrid[0].length){ }
							 else 
							 {

								 // Over the rack the snapped position is set on every event, and
								 // the hover state and repaint only when the cell or the target
								 // panel changes.
								 posImage = new Point(gameView.getPanelPlaquette().getLocation().x
											+ (cellXpos - grabOffsetX)
											* cellWidth + 1,
										gameView.getPanelPlaquette().getLocation().y
												+ gameWindow.ajustementDragAndDrop() + (cellYpos - grabOffsetY)
												* cellHeight + 1);
								 dragPanel.setLocation(posImage);
								
								 if (cellXpos != hoverCol || cellYpos != hoverRow || !dropOnTiles) {

									 dropOnTiles = true;
									 hoverCol = cellXpos;
									 hoverRow = cellYpos;
									 tilePanel.repaint();								
								 }

								 if (dropIdle) {
									 dropIdle = false;
								 }
							 }

							 return;
						}

						// Outside both panels the image follows the mouse and the hover is reset
						// to -1, so a release there applies nothing.
						dragPanel.setLocation(posImage);
						dropIdle = true;

						dropOnTiles = false;
						hoverCol = -1;
						hoverRow = -1;
					}
				}
			}
		};

		gridPanel.addMouseMotionListener(mouvementSouris);
		tilePanel.addMouseMotionListener(mouvementSouris);

		gridPanel.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				
			}

			@Override
			public void mousePressed(MouseEvent e) {

				// Presses on the grid are ignored once the game is over or while a vote runs; rack
				// presses below have no such check.
				if (!game.terminee && !game.voteEnCours) {

					gameView.setCursor(new Cursor(Cursor.HAND_CURSOR));

					// The press point is in panel coordinates, so the cell is a plain division; an
					// empty cell or a point beyond the grid starts no drag.
					int cellXpos = (int) (e.getPoint().getX() / cellWidth);
					int cellYpos = (int) (e.getPoint().getY() / cellHeight);

					if (cellYpos < 0
							|| cellYpos >= game.grille.length
							|| cellXpos < 0
							|| cellXpos >= game.grille[0].length
							|| game.grille[cellYpos][cellXpos] == null) 
					{
						return;
					}

					sourceCol = cellXpos;
					sourceRow = cellYpos;
					fromTiles = false;

					// Meta counts as Ctrl. Both keys give modeBoth, otherwise the right button
					// gives modeBackward and any other button modeForward. dragMode stays -1 when
					// both keys are held, so dropActionChanged will not turn that selection.
					boolean ctrl = (e.isControlDown() || e.isMetaDown());
					boolean shift = e.isShiftDown();
					int sens = -1;

					if (ctrl && shift) {
						sens = modeBoth;
					} else
						sens = (e.getButton() == MouseEvent.BUTTON3 ? modeBackward
								: modeForward);

					if (ctrl && shift) {
						dragMode = -1;
					} else if (ctrl)
						dragMode = 1;
					else if (shift)
						dragMode = 2;
					else
						dragMode = -1;


					JetonRummy[][] matrice = null;
					selectedTokens = null;
					selectedMatrix = null;
					grabOffsetX = 0;
					grabOffsetY = 0;
					boolean placed = false;

					// With Ctrl the group grows along the row, with Shift along the column. Ctrl
					// plus a left press at column 4 of a run filling columns 3 to 6 collects
					// columns 4, 5 and 6; a right press collects 4 and 3.
					if (ctrl || shift) {

						if (fromTiles) {

							ArrayList<JetonRummy> potentialSelectedTokens = creerMatriceJ(
									tileGrid, new ArrayList<JetonRummy>(),
									cellYpos, cellXpos, ctrl, shift, sens);

							if (potentialSelectedTokens.size() > 0) {
								matrice = adapterMatriceJ(tileGrid, potentialSelectedTokens);
								selectedTokens = potentialSelectedTokens;
							}
						} else {
							ArrayList<JetonRummy> potentialSelectedTokens = creerMatriceJ(
									game.grille, new ArrayList<JetonRummy>(), cellYpos,
									cellXpos, ctrl, shift, sens);

							if (potentialSelectedTokens.size() > 0) {
								matrice = adapterMatriceJ(game.grille, potentialSelectedTokens);
								selectedTokens = potentialSelectedTokens;
							}
						}
					}

					// A group drag: the anchor becomes the source cell, and the drag image holds
					// every token of the cropped matrix drawn in its relative place.
					if (matrice != null) {
						selectedMatrix = matrice;
						sourceCol = -1;
						sourceRow = -1;

						// Each cell gets cellWidth + 2 by cellHeight + 2 pixels of room; the
						// finished image goes through Transparency.makeColorTransparent with pink
						// before dragPanel receives it.
						BufferedImage im = new BufferedImage(
								(matrice[0].length * (cellWidth + 2)),
								(matrice.length * (cellHeight + 2)),
								BufferedImage.TYPE_INT_ARGB);

						Graphics2D g2d = im.createGraphics();
						im.setRGB(5, 5, Color.PINK.getRGB());

						for (int y = 0; y < matrice.length; y++) {
							for (int x = 0; x < matrice[0].length; x++) {
								if (matrice[y][x] != null) {

									int[] pos = null;

									if (fromTiles){
										pos = recherchePosition(tileGrid, matrice[y][x].id);
										paintImageCase(g2d, (x * cellWidth) + 1, (y * cellHeight) + 1, cellWidth, cellHeight, 2, true, false, tileGrid[pos[0]][pos[1]]);
									}
									else{
										pos = recherchePosition(game.grille, matrice[y][x].id);
										paintImageCase(g2d, (x * cellWidth) + 1, (y * cellHeight) + 1, cellWidth, cellHeight, 2, false, false, game.grille[pos[0]][pos[1]]);	
									}
								}
							}
						}

						// The anchor is the first token found column by column, left to right and
						// top to bottom within a column; sourceRow/sourceCol get its real position
						// and grabOffsetX/Y its place in the matrix. For a vertical group on rows
						// 2 to 4 of column 7 the matrix is 3x1, the anchor is (0,0) and the source
						// is (2,7).
						for (int x = 0; !placed && x < matrice[0].length; x++) {
							for (int y = 0; !placed && y < matrice.length; y++) {
								if (matrice[y][x] != null) {
									int[] pos = null;

									if (fromTiles){
										pos = recherchePosition(tileGrid, matrice[y][x].id);
										sourceRow = pos[0];
										sourceCol = pos[1];
									}
									else{
										pos = recherchePosition(game.grille, matrice[y][x].id);
										sourceRow = pos[0];
										sourceCol = pos[1];
									}

									grabOffsetX = x;
									grabOffsetY = y;

									placed = true;									
								}
							}
						}

						g2d.dispose();
						dragPanel.setImage(Transparency.makeColorTransparent(im, Color.PINK));

						// The image starts exactly over the group: grid origin plus (source -
						// grabOffset) cells, plus the window's drag adjustment on y.
						Point pos = new Point(
								gameView.getPanelGrille().getLocation().x
										+ (sourceCol - grabOffsetX) * cellWidth
										+ 1,
								gameView.getPanelGrille().getLocation().y
										+ gameWindow.ajustementDragAndDrop() + (sourceRow - grabOffsetY)
										* cellHeight + 1);
						dragPanel.setLocation(pos);

						dragPanel.setVisible(true);
						dragPanel.repaint();

						return;
					}

					// Single-token drag: grabOffsetX/Y stay 0 and selectedMatrix stays null, so
					// the release goes to setChoixAction() rather than the matrix overload.
					BufferedImage im = new BufferedImage(cellWidth + 2,
							cellHeight + 2, BufferedImage.TYPE_INT_ARGB);

					Graphics2D g2d = im.createGraphics();
					im.setRGB(5, 5, Color.PINK.getRGB());

					paintImageCase(g2d, 1, 1, cellWidth, cellHeight, 2, true,
							false, game.grille[cellYpos][cellXpos]);

					dragPanel.setImage(Transparency.makeColorTransparent(im, Color.PINK));
					selectedTokens = new ArrayList<JetonRummy>();
					selectedTokens.add(game.grille[cellYpos][cellXpos]);
					Point pos = new Point(
							gameView.getPanelGrille().getLocation().x
									+ (cellXpos - grabOffsetX) * cellWidth + 1,
							gameView.getPanelGrille().getLocation().y
									+ gameWindow.ajustementDragAndDrop() + (cellYpos - grabOffsetY)
									* cellHeight + 1);
					dragPanel.setLocation(pos);

					dragPanel.setVisible(true);
					dragPanel.repaint();
					return;
				}
			}

			// A move is applied only if both a source and a hovered cell are set, which excludes
			// presses on empty cells and releases outside both panels; the drag state is reset
			// either way. selectedMatrix is not cleared here, but the next press clears it.
			public void mouseReleased(MouseEvent e) {

				gameView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

				dragPanel.repaint();
				dragPanel.setVisible(false);
				dragPanel.setImage(null);
				dragPanel.repaint();
				// ajout du jeton à la nouvelle place

				if (sourceCol != -1 && sourceRow != -1 && hoverCol != -1
						&& hoverRow != -1) {

					if (selectedMatrix!=null)
						setChoixAction(selectedMatrix);
					else
						setChoixAction();
				}

				selectedTokens = null;
				sourceCol = -1;
				sourceRow = -1;
				hoverCol = -1;
				hoverRow = -1;
				dropOnTiles = false;
				dropIdle = true;

				gridPanel.repaint();
				tilePanel.repaint();
			}
		});

		tilePanel.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {}

			// Rack counterpart of the grid press, with fromTiles set to true; the drag image is
			// placed relative to the rack panel.
			@Override
			public void mousePressed(MouseEvent e) {
				gameView.setCursor(new Cursor(Cursor.HAND_CURSOR));

				Point position = e.getPoint();

				int cellXpos = (int) (position.getX() / cellWidth);
				int cellYpos = (int) (position.getY() / cellHeight);

				if (cellYpos < 0 || cellYpos >= tileGrid.length
						|| cellXpos < 0 || cellXpos >= tileGrid[0].length) {
					return;
				}

				if (tileGrid[cellYpos][cellXpos] == null) {
					return;
				}

				sourceCol = cellXpos;
				sourceRow = cellYpos;
				fromTiles = true;

				boolean ctrl = (e.isControlDown() || e.isMetaDown());
				boolean shift = e.isShiftDown();
				int sens = -1;
				
				if (ctrl && shift) {
					sens = modeBoth;
				} else
					sens = (e.getButton() == MouseEvent.BUTTON3 ? modeBackward
							: modeForward);

				if (ctrl && shift) {
					dragMode = -1;
				} else if (ctrl)
					dragMode = 1;
				else if (shift)
					dragMode = 2;
				else
					dragMode = -1;

				JetonRummy[][] matrice = null;
				
				selectedTokens = null;
				selectedMatrix = null;
				grabOffsetX = 0;
				grabOffsetY = 0;
				boolean placed = false;

				// fromTiles is true here, so a Ctrl or Shift press collects the group from
				// tileGrid.
				if (ctrl || shift) {

					if (fromTiles) {

						ArrayList<JetonRummy> potentialSelectedTokens = creerMatriceJ(
								tileGrid, new ArrayList<JetonRummy>(),
								cellYpos, cellXpos, ctrl, shift, sens);

						if (potentialSelectedTokens.size() > 0) {
							matrice = adapterMatriceJ(tileGrid, potentialSelectedTokens);
							selectedTokens = potentialSelectedTokens;
						}
					} else {
						ArrayList<JetonRummy> potentialSelectedTokens = creerMatriceJ(
								game.grille, new ArrayList<JetonRummy>(), cellYpos,
								cellXpos, ctrl, shift, sens);

						if (potentialSelectedTokens.size() > 0) {
							matrice = adapterMatriceJ(game.grille, potentialSelectedTokens);
							selectedTokens = potentialSelectedTokens;
						}
					}
				}

				if (matrice != null) {
					selectedMatrix = matrice;
					sourceCol = -1;
					sourceRow = -1;
				
					BufferedImage im = new BufferedImage(
							(matrice[0].length * (cellWidth + 2)),
							(matrice.length * (cellHeight + 2)),
							BufferedImage.TYPE_INT_ARGB);
					
					Graphics2D g2d = im.createGraphics();
					im.setRGB(5, 5, Color.PINK.getRGB());

					for (int y = 0; y < matrice.length; y++) {
						for (int x = 0; x < matrice[0].length; x++) {
							if (matrice[y][x] != null) {

								int[] pos = null;

								if (fromTiles){
									pos = recherchePosition(tileGrid, matrice[y][x].id);
									paintImageCase(g2d, (x * cellWidth) + 1, (y * cellHeight) + 1, cellWidth, cellHeight, 2, true, false, tileGrid[pos[0]][pos[1]]);
								}
								else{
									pos = recherchePosition(game.grille, matrice[y][x].id);
									paintImageCase(g2d, (x * cellWidth) + 1, (y * cellHeight) + 1, cellWidth, cellHeight, 2, false, false, game.grille[pos[0]][pos[1]]);	
								}
							}
						}
					}

					for (int x = 0; !placed && x < matrice[0].length; x++) {
						for (int y = 0; !placed && y < matrice.length; y++) {
							if (matrice[y][x] != null) {
								int[] pos = null;

								if (fromTiles){
									pos = recherchePosition(tileGrid, matrice[y][x].id);
									sourceRow = pos[0];
									sourceCol = pos[1];
								}
								else{
									pos = recherchePosition(game.grille, matrice[y][x].id);
									sourceRow = pos[0];
									sourceCol = pos[1];
								}

								grabOffsetX = x;
								grabOffsetY = y;

								placed = true;									
							}
						}
					}

					g2d.dispose();
					dragPanel.setImage(Transparency.makeColorTransparent(im, Color.PINK));

					Point pos = new Point(
							gameView.getPanelPlaquette().getLocation().x
									+ (sourceCol - grabOffsetX) * cellWidth
									+ 1,
							gameView.getPanelPlaquette().getLocation().y
									+ gameWindow.ajustementDragAndDrop() + (sourceRow - grabOffsetY)
									* cellHeight + 1);
					dragPanel.setLocation(pos);

					dragPanel.setVisible(true);
					dragPanel.repaint();

					return;
				}
	
				BufferedImage im = new BufferedImage(cellWidth + 2,
							cellHeight + 2, BufferedImage.TYPE_INT_ARGB);

				Graphics2D g2d = im.createGraphics();
				im.setRGB(5, 5, Color.PINK.getRGB());

				paintImageCase(g2d, 1, 1, cellWidth, cellHeight, 2, true, false, tileGrid[cellYpos][cellXpos]);

				dragPanel.setImage(Transparency.makeColorTransparent(im, Color.PINK));
				selectedTokens = new ArrayList<JetonRummy>();
				selectedTokens.add(tileGrid[cellYpos][cellXpos]);
				Point pos = new Point(
						gameView.getPanelPlaquette().getLocation().x
								+ (cellXpos - grabOffsetX) * cellWidth
								+ 1,
						gameView.getPanelPlaquette().getLocation().y
								+ gameWindow.ajustementDragAndDrop() + (cellYpos - grabOffsetY)
								* cellHeight + 1);
				dragPanel.setLocation(pos);

				dragPanel.setVisible(true);
				dragPanel.repaint();
			}

			// Rack release: also clears selectedMatrix, unlike the grid release, and leaves
			// dropIdle as it is.
			public void mouseReleased(MouseEvent e) {

				gameView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
				dragPanel.setVisible(false);
				dragPanel.setImage(null);
				
				
				if (sourceCol != -1 && sourceRow != -1 && hoverCol != -1
						&& hoverRow != -1) {

					if (selectedMatrix!=null)
						setChoixAction(selectedMatrix);
					else
						setChoixAction();
				}

				hoverCol = -1;
				hoverRow = -1;
				sourceCol = -1;
				sourceRow = -1;
				selectedMatrix = null;
				selectedTokens = null;
				dropOnTiles = false;

				tilePanel.repaint();
			}
		});

		// Setup queued to the Swing thread after the panels exist: drag panel, real cell size,
		// button and avatar listeners, chat and key handling, images, and the panels placed into
		// the screen; the catch covers only the queueing.
		try{
			
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					
					dragPanel = new DropPanel();
					dragPanel.setVisible(false);

					cellHeight = screen.getHauteur_rect();
					cellWidth = screen.getLargeur_rect();

					gameView = screen;
					
					gameView.getBoutonOptions().addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent e) {
							lobby.afficheOptions(gameWindow.getRootPane());
						}

					});
					
					// A press on a seat's avatar builds that player's context menu and shows it
					// for the right button; seats 3 to 6 react only when that many players are
					// seated.
					gameView.getAvatarPanel1().addMouseListener(new MouseAdapter() {
						@Override
						public void mousePressed(MouseEvent arg0) {
							JPopupMenu menu = lobby.contextMenuJoueur(InfosConnecte.getDefaut(game.joueurs[0].idClient, game.joueurs[0].nom));

							if (arg0.getButton() == MouseEvent.BUTTON3)
								menu.show(arg0.getComponent(), arg0.getX(), arg0.getY());
						}
					});

					gameView.getAvatarPanel2().addMouseListener(new MouseAdapter() {
						@Override
						public void mousePressed(MouseEvent arg0) {
							JPopupMenu menu = lobby.contextMenuJoueur(InfosConnecte.getDefaut(game.joueurs[1].idClient, game.joueurs[1].nom));

							if (arg0.getButton() == MouseEvent.BUTTON3)
								menu.show(arg0.getComponent(), arg0.getX(), arg0.getY());
						}
					});

					gameView.getAvatarPanel3().addMouseListener(new MouseAdapter() {
						@Override
						public void mousePressed(MouseEvent arg0) {
							if (game.nbJoueurs >= 3){
								JPopupMenu menu = lobby.contextMenuJoueur(InfosConnecte.getDefaut(game.joueurs[2].idClient, game.joueurs[2].nom));

								if (arg0.getButton() == MouseEvent.BUTTON3)
									menu.show(arg0.getComponent(), arg0.getX(), arg0.getY());
							}
						}
					});

					gameView.getAvatarPanel4().addMouseListener(new MouseAdapter() {
						@Override
						public void mousePressed(MouseEvent arg0) {
							if (game.nbJoueurs >= 4){
								JPopupMenu menu = lobby.contextMenuJoueur(InfosConnecte.getDefaut(game.joueurs[3].idClient, game.joueurs[3].nom));

								if (arg0.getButton() == MouseEvent.BUTTON3)
									menu.show(arg0.getComponent(), arg0.getX(), arg0.getY());
							}
						}
					});

					gameView.getAvatarPanel5().addMouseListener(new MouseAdapter() {
						@Override
						public void mousePressed(MouseEvent arg0) {
							if (game.nbJoueurs >= 5){
								JPopupMenu menu = lobby.contextMenuJoueur(InfosConnecte.getDefaut(game.joueurs[4].idClient, game.joueurs[4].nom));

								if (arg0.getButton() == MouseEvent.BUTTON3)
									menu.show(arg0.getComponent(), arg0.getX(), arg0.getY());
							}
						}
					});

					gameView.getAvatarPanel6().addMouseListener(new MouseAdapter() {
						@Override
						public void mousePressed(MouseEvent arg0) {
							if (game.nbJoueurs >= 6){
								JPopupMenu menu = lobby.contextMenuJoueur(InfosConnecte.getDefaut(game.joueurs[5].idClient, game.joueurs[5].nom));

								if (arg0.getButton() == MouseEvent.BUTTON3)
									menu.show(arg0.getComponent(), arg0.getX(), arg0.getY());
							}
						}
					});

					chargeTitreFenetre();
					
					gameView.getBoutonValider().addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							valider();
						}
					});

					gameView.getBoutonPlaquette().addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Each rack row is cloned before sorting so the layout comes back if
							// triPlaquette throws, for example when a token finds no empty cell.
							final JetonRummy[][] tilesAvant = new JetonRummy[tileGrid.length][];
							for (int i = 0; i < tileGrid.length; i++)
								tilesAvant[i] = tileGrid[i].clone();

							try {
								triPlaquette();
							} catch (Exception e2) {
								tileGrid = tilesAvant;
								e2.printStackTrace();
							}

							gameView.getPanelPlaquette().repaint();
						}
					});

					// The replay button reuses erreurValidation to show the start-of-turn grid
					// with the last validation report.
					gameView.getBoutonRevoirCoup().addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							erreurValidation("");
						}
					});

					gameView.getBoutonAfficheRegles().addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							JDialog f = new JDialog();
							f.setTitle("Règles");
							f.add(new Regles(game.regles));
							f.pack();
							f.setLocationRelativeTo(gameWindow.getRootPane());
							f.setVisible(true);
						}
					});
					
					
					// Queued again so it runs after the rest of this runnable has finished.
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							
							gameView.getConteneurTchat().add(chatPanel);
							// Every component of the window and of the screen, the chat included, gets the
							// key listener, so a key pressed during a drag turns the selection.
							ajoutKeyListenerComposants(new Component[] { gameWindow.getRootPane(), screen }, new KeyAdapter() {
								public void keyPressed(KeyEvent e) {
									if (sourceCol != -1 && sourceRow != -1)
										dropActionChanged(e.getKeyCode() == KeyEvent.VK_SHIFT, e.getKeyCode() == KeyEvent.VK_CONTROL);
								}
							});
						}
						
					});

					jokerBlueImage = Fonctions.getImage("images/icones/joker_bleu.gif");
					jokerRedImage = Fonctions.getImage("images/icones/joker_rouge.gif");

					tileBackgroundImage = null;
					gridBackgroundImage = null;
					
					dragAdjustment = gameWindow.ajustementDragAndDrop();

					gridPanel.setOpaque(true);
					gridPanel.setDoubleBuffered(true);
					tilePanel.setOpaque(true);

					gameView.getPanelGrille().add(gridPanel);
					gameView.getPanelPlaquette().add(tilePanel);

					// The drag image sits on the drag layer of the root pane, above the screen's
					// content.
					gameWindow.getRootPane().getLayeredPane().add(dragPanel, JLayeredPane.DRAG_LAYER);
					gameWindow.getRootPane().getLayeredPane().validate();

					majEcranJeu();
					
					gameView.ouvrir();
					
					majStatut();
					
					chatPanel.setFocusTchat();
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				
				// Swaps the game screen into this game's slot of the window (index panelIndex,
				// mode 1) and refreshes the root pane.
				gameWindow.chargePanel(panelIndex, screen, 1);
				gameWindow.getRootPane().revalidate();
				gameWindow.getRootPane().repaint();
				// Queued after the swap that chargePanel queues, so the chat is in the shown screen.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						chatPanel.setFocusTchat();
					}
				});
			}
		});
	}

	/**
	 * Refreshes everything after a state change; the repaints are requests, and the player list
	 * and status text are queued for the Swing thread.
	 */
	void majEcranJeu(){
		majPlaquette();
		majGrille();
		majBoutons();
		majListeJoueurs();
		majStatut();
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				chatPanel.setFocusTchat();
			}
		});
	}
	
	void creerPanelConfigPartie(){
		configPanel = new ConfigPartie(this); 
	}
	
	/**
	 * Shows the configuration screen: clears gameView first so the timer and majInstance see no
	 * game screen, builds the panel, queues attaching the chat and swapping it in, and empties the
	 * rack, since majPlaquette with an empty list sets every cell to null.
	 */
	void chargeEcranConfigPartie(){

		gameView = null;

		creerPanelConfigPartie();
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				
				configPanel.getConteneur_chat().add(chatPanel);
				
				chargeTitreFenetre();
				
				configPanel.maj();
				
				configPanel.setVisible(true);
				
				gameWindow.chargePanel(panelIndex, configPanel, 0);
				
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						chatPanel.setFocusTchat();
					}
				});
			}
		});
		
		majPlaquette(new ArrayList<JetonRummy>());
	}
	
	/**
	 * The title is picked when the runnable runs: the configuration title if configPanel is set
	 * then, else the game type from game.regles and the player count.
	 */
	void chargeTitreFenetre(){
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				
				if (configPanel != null) 
				{
					gameWindow.setTitrePartie(gameId, "# " + gameId + " " +  "Configuration de la partie");
				}
				else{
					gameWindow.setTitrePartie(gameId, "#" + gameId + " " + game.regles.get("type_jeu") + " - " + game.nbJoueurs + " joueurs");
				}
			}
		});
	}
	
	/**
	 * Stores the flag before queueing so overlays created later by chargeEcranVote or
	 * chargeEcranFinPartie get the same visibility.
	 */
	public void setAfficheLayeredPane(boolean visible){
		
		layersVisible = visible;

		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				
				if (votePanel != null)
					votePanel.setVisible(layersVisible);

				if (endGamePanel != null)
					endGamePanel.setVisible(layersVisible);
			}
		});	
	}
	
	void creerPanelVote(){
		votePanel = new VotePartie(this);
	}
	
	/**
	 * Creates the vote panel once and adds it to the popup layer, or refreshes the existing one;
	 * both branches centre it on the root pane. With the root pane at (0,0) and 800x600 and a
	 * 300x200 panel, it goes to (250,200).
	 */
	void chargeEcranVote()
	{
		if (votePanel == null && gameWindow.getRootPane() != null)
		{
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					creerPanelVote();
					votePanel.maj();
					votePanel.setVisible(layersVisible);
					gameWindow.getRootPane().getLayeredPane().add(votePanel, JLayeredPane.POPUP_LAYER);
					gameWindow.getRootPane().getLayeredPane().validate();

					Point pos = gameWindow.getRootPane().getLocation();
					Point loc = new Point(pos.x+(gameWindow.getRootPane().getWidth() - votePanel.getWidth()) / 2, pos.y+(gameWindow.getRootPane().getHeight() - votePanel.getHeight()) / 2);
					votePanel.setLocation(loc);

					gameWindow.getRootPane().getLayeredPane().repaint();
				}
			});
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					votePanel.setVisible(layersVisible);
					votePanel.maj();
					Point pos = gameWindow.getRootPane().getLocation();
					Point loc = new Point(pos.x+(gameWindow.getRootPane().getWidth() - votePanel.getWidth()) / 2, pos.y+(gameWindow.getRootPane().getHeight() - votePanel.getHeight()) / 2);
					votePanel.setLocation(loc);
					
					gameWindow.getRootPane().getLayeredPane().repaint();
				}
			});
		}
	}
	
	/**
	 * Removal and nulling of votePanel both run on the Swing thread, so a later chargeEcranVote
	 * builds a new panel.
	 */
	void fermeEcranvote(){
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (votePanel != null && gameWindow.getRootPane() != null)
				{
					gameWindow.getRootPane().getLayeredPane().remove(votePanel); 
					gameWindow.getRootPane().getLayeredPane().validate(); 
					votePanel = null;
					gameWindow.getRootPane().repaint();
					gameWindow.getRootPane().getLayeredPane().repaint();
				}
				
			}
		});
		
	}	
	
	void creerPanelFinPartie(){		
		endGamePanel = new FinPartie(this);
	}
	
	/**
	 * The panel is built on the calling thread and added to the popup layer on the Swing thread,
	 * centred like the vote panel.
	 */
	void chargeEcranFinPartie()
	{
		creerPanelFinPartie();

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {	

				if (gameWindow.getRootPane() != null){

					endGamePanel.setVisible(layersVisible);
					gameWindow.getRootPane().getLayeredPane().add(endGamePanel, JLayeredPane.POPUP_LAYER);
					gameWindow.getRootPane().getLayeredPane().validate();

					Point pos = gameWindow.getRootPane().getLocation();
					Point loc = new Point(pos.x + (gameWindow.getRootPane().getWidth() - endGamePanel.getWidth()) / 2, pos.y + (gameWindow.getRootPane().getHeight() - endGamePanel.getHeight()) / 2);
					endGamePanel.setLocation(loc);
					gameWindow.getRootPane().getLayeredPane().repaint();
				}
			}
		});
		
	}
	
	/**
	 * Cancels the end panel's own timer before removing it, then drops the reference.
	 */
	void fermeEcranFinPartie() {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {	

				if (endGamePanel!=null && gameWindow.getRootPane() != null){
					endGamePanel.timer.cancel();
					gameWindow.getRootPane().getLayeredPane().remove(endGamePanel);
					gameWindow.getRootPane().getLayeredPane().validate();
					endGamePanel = null;
					gameWindow.getRootPane().repaint();
				}
			}
		});
	}
	
	/**
	 * Reports the error over the lobby and closes the game screen if one is shown.
	 */
	void chargeEcranErreurFatale(String commentaire) {

		DialogPane.showMessageDialog(lobby, "Erreur", commentaire, DialogPane.MESSAGE_ERREUR);
		
		if (gameView!=null) {
			gameView.fermer();
		}
	}
	
	/**
	 * Rebuilds the rack from the server's token list sorted with Collections.sort. Each colour, in
	 * order of first appearance, gets its own starting row; its tokens fill the first empty cell
	 * from that row down, then wrap from row 0. Sorted bleu 1, bleu 2, rouge 5 give bleu at (0,0)
	 * and (0,1) and rouge at (1,0). A spectator's call returns at once.
	 */
	void triPlaquette() throws Exception 
	{
		int pos = game.rechercheJoueur(lobby.idLogin);

		if (pos == -1)
			return;

		//efface plaquette
		for (int y = 0; y < tileGrid.length; y++) {
			for (int x = 0; x < tileGrid[0].length; x++) {
				tileGrid[y][x] = null;
			}
		}
		
		int ligneDepart = 0;
		HashMap<String, Integer> couleurs = new HashMap<String, Integer>(4);

		Collections.sort(game.joueurs[pos].plaquette.jetons);

		for (int i = 0; i < game.joueurs[pos].plaquette.jetons.size(); ++i) {

			JetonRummy jetonCourant = game.joueurs[pos].plaquette.jetons.get(i);
			boolean pose = false;
			int y = 0;
			// A joker keeps y at 0, so it takes the first empty cell from the top, and from then
			// on a colour not yet seen starts at row 4, then 5 and so on.
			if (!jetonCourant.joker) {
				if (couleurs.containsKey(jetonCourant.couleur)) {
					y = couleurs.get(jetonCourant.couleur) ;
				} else{
					couleurs.put(jetonCourant.couleur, ligneDepart);
					y = ligneDepart;//commence à remplir à partir de cette rangée
					ligneDepart++;
				}
			} else
				ligneDepart = 4; //les couleurs suivantes commencent à la rangée 4

			for (; y < tileGrid.length && !pose; y++) {			
				for (int x = 0; x < tileGrid[0].length && !pose; x++) {
					if (tileGrid[y][x]==null) {
						tileGrid[y][x]=jetonCourant;
						pose = true;
					}
				}
			}

			// Second pass from row 0 for tokens that found no room from their starting row down; a
			// token placed in the first pass skips it because pose is already true.
			for (y = 0; y < tileGrid.length && !pose; y++) {

				for (int x = 0; x < tileGrid[0].length && !pose; x++) {
					if (tileGrid[y][x]==null) {
						tileGrid[y][x]=jetonCourant;
						pose = true;
					}
				}
			}

			// Throws when the rack has no empty cell left; the sort button then puts the previous
			// layout back.
			if (!pose)
				throw new Exception("Erreur tri");

		}
	}
		
	void majPlaquette() {		
		tilePanel.repaint();
	}
	
	void majGrille() {		
		gridPanel.repaint();
	}

	void majBoutons(){
		
	}
	
	/**
	 * Seats 1 and 2 are always shown, seats 3 to 6 only up to game.nbJoueurs; a player who gave up
	 * is struck through with HTML, and the name is escaped so its characters show as text. The
	 * current player's avatar gets the yellow border.
	 */
	void majListeJoueurs() {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {

				gameView.getAvatarPanel1().setVisible(true);

				if (!game.joueurs[0].abandonne) {
					gameView.getLabelJoueur1().setText(game.joueurs[0].nom);// nom joueur
				}
				else
				{
					gameView.getLabelJoueur1().setText("<html><strike>"+echappeHtml(game.joueurs[0].nom)+"</strike></html>");
				}

				if (game.joueurCourant==0) {
					gameView.getAvatarPanel1().setBorder(new LineBorder(turnBorderColor, turnBorderWidth));
				} 
				else
				{	
					gameView.getAvatarPanel1().setBorder(null);	
				}
				gameView.getAvatarPanel1().repaint();

				gameView.getAvatarPanel2().setVisible(true);
				if (!game.joueurs[1].abandonne)
					gameView.getLabelJoueur2().setText(game.joueurs[1].nom);// nom joueur
				else
				{
					gameView.getLabelJoueur2().setText("<html><strike>"+echappeHtml(game.joueurs[1].nom)+"</strike></html>");
				}
				if (game.joueurCourant==1) {
					gameView.getAvatarPanel2().setBorder(new LineBorder(turnBorderColor,turnBorderWidth));
				} else{
					gameView.getAvatarPanel2().setBorder(null);
				}
				gameView.getAvatarPanel2().repaint();

				if (game.nbJoueurs >= 3) {
					gameView.getAvatarPanel3().setVisible(true);
					if (!game.joueurs[2].abandonne)
						gameView.getLabelJoueur3().setText(game.joueurs[2].nom);// nom joueur
					else
					{
						gameView.getLabelJoueur3().setText("<html><strike>"+echappeHtml(game.joueurs[2].nom)+"</strike></html>");
					}
					if (game.joueurCourant==2) {
						gameView.getAvatarPanel3().setBorder(new LineBorder(turnBorderColor,turnBorderWidth));
					} else{
						gameView.getAvatarPanel3().setBorder(null);	
					}
					gameView.getAvatarPanel3().repaint();
				} else
					gameView.getAvatarPanel3().setVisible(false);

				if (game.nbJoueurs >= 4) {
					gameView.getAvatarPanel4().setVisible(true);
					if (!game.joueurs[3].abandonne)
						gameView.getLabelJoueur4().setText(game.joueurs[3].nom);// nom joueur
					else
					{
						gameView.getLabelJoueur4().setText("<html><strike>"+echappeHtml(game.joueurs[3].nom)+"</strike></html>");
					}
					if (game.joueurCourant==3) {
						gameView.getAvatarPanel4().setBorder(new LineBorder(turnBorderColor,turnBorderWidth));
					} else
						gameView.getAvatarPanel4().setBorder(null);
					gameView.getAvatarPanel4().repaint();
				} else
					gameView.getAvatarPanel4().setVisible(false);

				if (game.nbJoueurs >= 5) {
					gameView.getAvatarPanel5().setVisible(true);
					if (!game.joueurs[4].abandonne)
						gameView.getLabelJoueur5().setText(game.joueurs[4].nom);// nom joueur
					else
					{
						gameView.getLabelJoueur5().setText("<html><strike>"+echappeHtml(game.joueurs[4].nom)+"</strike></html>");
					}

					if (game.joueurCourant==4) {
						gameView.getAvatarPanel5().setBorder(new LineBorder(turnBorderColor,turnBorderWidth));
					} else
						gameView.getAvatarPanel5().setBorder(null);	
					gameView.getAvatarPanel5().repaint();
				} else
					gameView.getAvatarPanel5().setVisible(false);

				if (game.nbJoueurs >= 6) {
					gameView.getAvatarPanel6().setVisible(true);
					if (!game.joueurs[5].abandonne)
						gameView.getLabelJoueur6().setText(game.joueurs[5].nom);// nom joueur
					else
					{
						gameView.getLabelJoueur6().setText("<html><strike>"+echappeHtml(game.joueurs[5].nom)+"</strike></html>");
					}
					if (game.joueurCourant==5) {
						gameView.getAvatarPanel6().setBorder(new LineBorder(turnBorderColor,turnBorderWidth));
					} else
						gameView.getAvatarPanel6().setBorder(null);
					gameView.getAvatarPanel6().repaint();
				} else
					gameView.getAvatarPanel6().setVisible(false);

			}
		});
	}	
	
	/**
	 * Escapes the five HTML special characters, so "A<b>" becomes "A&lt;b&gt;". String.valueOf
	 * turns a null name into the text "null".
	 */
	private static String echappeHtml(String texte) {
		String source = String.valueOf(texte);
		StringBuilder sb = new StringBuilder(source.length());
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Registers a "message" style and queues clearing both the text and the document on the Swing
	 * thread.
	 */
	void vider_statut_texte(){
		
		gameView.getTextStatutPartie().revalidate();
		final StyledDocument doc = (StyledDocument) gameView.getTextStatutPartie().getDocument();
		Style police = doc.addStyle("message", null);
		StyleConstants.setFontSize(police, 11);
		StyleConstants.setBold(police, true);
		StyleConstants.setAlignment(police,StyleConstants.ALIGN_JUSTIFIED);
		StyleConstants.setForeground(police, colorBlack);
		police = doc.getStyle("message");
		
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						gameView.getTextStatutPartie().setText("");
						doc.remove(0, doc.getLength());					
					} catch (Exception e) {
						e.printStackTrace();
					}
					gameView.getTextStatutPartie().revalidate();
					gameView.getTextStatutPartie().repaint();
				}
			});
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Clears the status text and queues the new text; the clearing runnable is queued first and
	 * invokeLater runs runnables in order, so the clear happens before the insert. Before the
	 * start it shows the not-started label and message, after the end the result, otherwise the
	 * saved label or whose turn it is, the message under an underlined heading, and an alert line
	 * when compteurAlerte is positive.
	 */
	void majStatut()
	{
		try 
		{
			vider_statut_texte();
			
			gameView.getTextStatutPartie().revalidate();
			final StyledDocument doc = (StyledDocument) gameView.getTextStatutPartie().getDocument();
			Style police = doc.addStyle("message", null);
			StyleConstants.setFontSize(police, 12);
			StyleConstants.setFontFamily(police, "verdana");
			StyleConstants.setAlignment(police, StyleConstants.ALIGN_JUSTIFIED);
			StyleConstants.setForeground(police, colorBlack);
			
			police = doc.addStyle("souligne", null);
			StyleConstants.setForeground(police, colorBlack);
			StyleConstants.setFontSize(police, 12);
			StyleConstants.setFontFamily(police, "verdana");
			StyleConstants.setUnderline(police, true);

			StyleConstants.setAlignment(police, StyleConstants.ALIGN_JUSTIFIED);
			StyleConstants.setForeground(police , colorBlack);
			
			
			police = doc.addStyle("tour", null);
			StyleConstants.setFontSize(police, 12);
			StyleConstants.setFontFamily(police, "verdana");
			StyleConstants.setAlignment(police, StyleConstants.ALIGN_JUSTIFIED);
			StyleConstants.setForeground(police, colorGreen);
			
			final Style message = doc.getStyle("message");
			final Style tour = doc.getStyle("tour");
			final Style souligne = doc.getStyle("souligne");

			SwingUtilities.invokeLater(new Runnable() {
				public void run() 
				{
					try {
						if (!game.commencee)
							doc.insertString(doc.getLength(), lobby.traduction.getTraduction(Traduction.libellePartieNonCommencee) + "\n" + game.message, message);
						else if (game.terminee) 
							doc.insertString(doc.getLength(), 
									game.message + "\n" + game.texteResultat +" " + lobby.traduction.getTraduction (Traduction.libellePartieTerminee) + "\n", message);
						else {
							if (game.enregistree) {
								doc.insertString(doc.getLength(), lobby.traduction.getTraduction (Traduction.libellePartieEnregistree) + "\n", message);
							} else {
								//a qui est-ce le tour?
								if (game.joueurs[game.joueurCourant].idClient == lobby.idLogin){
									// The turn line goes in at offset 0, so it sits above anything
									// already in the document.
									doc.insertString(0, lobby.traduction.getTraduction(Traduction.libelleVotreTour) + "\n",	tour);// tour du joueur
								}
								else{
									doc.insertString(0, lobby.traduction.getTraduction (Traduction.libelleTourDe) + game.joueurs[game.joueurCourant].nom + " "
											+ lobby.traduction.getTraduction(Traduction.libelleTourDeFin) + "\n",	message);
								}
								
								if (!game.message.equals("")) {
									doc.insertString(doc.getLength(), lobby.traduction.getTraduction(Traduction.libelleInformations) + "\n", souligne);
									doc.insertString(doc.getLength(), game.message + "\n", message);
								}
							}
								
							if (game.compteurAlerte > 0)
								doc.insertString(doc.getLength(), "\n" + lobby.traduction.getTraduction(Traduction.libelleAlerte) + "\n", message);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					gameView.getTextStatutPartie().revalidate();
					gameView.getTextStatutPartie().repaint();
					gameView.getPanelInfo().revalidate();
				}
			});
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	void majStatutConnexion(int joueurId){
		
	}
	
	/**
	 * Adds the listener to each given component and, depth first, to every descendant it holds at
	 * call time; components added later do not get it.
	 */
	private void ajoutKeyListenerComposants(Component[] composants, KeyListener key)
	{
		if(composants==null) return;

		for(int i = 0; i < composants.length; i++)
		{
			composants[i].addKeyListener(key);
			if(composants[i] instanceof Container)
			{
				ajoutKeyListenerComposants(((Container)composants[i]).getComponents(), key);
			}
		}
	}

	/**
	 * Turns a one-row selection into a column or back while dragging: Shift in Ctrl mode switches
	 * to mode 2, Ctrl in Shift mode switches to mode 1, and a 1x3 row becomes a 3x1 column.
	 * Selections more than one cell both wide and high keep their shape, and so does a drag
	 * started with both keys or none, since dragMode is -1 then.
	 */
	public void dropActionChanged(boolean majAppuyee, boolean ctrlAppuyee) {

		boolean modeChange = false;
		
		if (dragMode != -1){

			if (dragMode == 1 && majAppuyee){
				dragMode = 2;
				modeChange = true;
			}

			if (dragMode == 2 && ctrlAppuyee){
				dragMode = 1;
				modeChange = true;
			}
		}
		
		if (modeChange) {

			if (selectedMatrix != null) {

				// Element j of the single row becomes row j of the column and the reverse, so the
				// token order is kept.
				if (selectedMatrix.length == 1 || selectedMatrix[0].length == 1) {
					// transpose une sélection d'une seule ligne ou d'une seule colonne
					if (selectedMatrix.length == 1) {
						JetonRummy[][] mat = new JetonRummy[selectedMatrix[0].length][1];

						for (int j = 0; j < selectedMatrix[0].length; j++) {

							mat[j][0] = selectedMatrix[0][j];
						}

						selectedMatrix = mat;
					}

					else if (selectedMatrix[0].length == 1) {
						JetonRummy[][] mat = new JetonRummy[1][selectedMatrix.length];

						for (int i = 0; i < selectedMatrix.length; i++) {

							mat[0][i] = selectedMatrix[i][0];
						}

						selectedMatrix = mat;
					}

					// The drag image is redrawn for the new shape and the source cell re-found
					// from the first token column by column; grabOffsetX/Y are left as they were.
					BufferedImage im = new BufferedImage((selectedMatrix[0].length * (cellWidth + 2)), (selectedMatrix.length * (cellHeight + 2)), BufferedImage.TYPE_INT_ARGB);
					Graphics2D g2d = im.createGraphics();
					im.setRGB(5, 5, Color.PINK.getRGB());

					for (int y = 0; y < selectedMatrix.length; y++) {
						for (int x = 0; x < selectedMatrix[0].length; x++) {
							if (selectedMatrix[y][x] != null) {

								int[] pos = null;

								if (fromTiles){
									pos = recherchePosition(tileGrid, selectedMatrix[y][x].id);
									paintImageCase(g2d, (x * cellWidth) + 1, (y * cellHeight) + 1, cellWidth, cellHeight, 2, true, false, tileGrid[pos[0]][pos[1]]);
								}
								else{
									pos = recherchePosition(game.grille, selectedMatrix[y][x].id);
									paintImageCase(g2d, (x * cellWidth) + 1, (y * cellHeight) + 1, cellWidth, cellHeight, 2, false, false, game.grille[pos[0]][pos[1]]);	
								}
							}
						}
					}

					boolean placed = false;
					for (int x = 0; !placed && x < selectedMatrix[0].length; x++) {
						for (int y = 0; !placed && y < selectedMatrix.length; y++) {
							if (selectedMatrix[y][x] != null) {
								int[] pos = null;

								if (fromTiles){
									pos = recherchePosition(tileGrid, selectedMatrix[y][x].id);
									sourceRow = pos[0];
									sourceCol = pos[1];
								}
								else{
									pos = recherchePosition(game.grille, selectedMatrix[y][x].id);
									sourceRow = pos[0];
									sourceCol = pos[1];
								}

								placed = true;									
							}
						}
					}

					g2d.dispose();
					final BufferedImage transparent = Transparency
							.makeColorTransparent(im, Color.PINK);

					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							dragPanel.setImage(transparent);
							dragPanel.repaint();
						}
					});
					
				}
			}
		}
	}
	
	/**
	 * Plays a move sent by the server: the grid is set to the state before the move, the moved
	 * tokens are drawn into a floating panel and slid from their start to their end, and the grid
	 * is then set to the state after. It does nothing without a game screen or when the
	 * montrerCoups option is not "O", and skips the animation when overlays are hidden.
	 */
	public void montrerCoup(String infos)
	{	
		if (gameView == null || !lobby.options.get(Options.montrerCoups).equals("O"))
			return;
		
		MontrerCoup coup = MontrerCoup.loadFromText(infos);
		
		if (layersVisible && gameWindow.getRootPane() != null) {

			game.grille = coup.grilleAvant;
			
			BufferedImage im = new BufferedImage((coup.jetons[0].length * (cellWidth + 2)), (coup.jetons.length * (cellHeight + 2)), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = im.createGraphics();
			im.setRGB(5, 5, Color.PINK.getRGB());

			for (int y = 0; y < coup.jetons.length; y++) {
				for (int x = 0; x < coup.jetons[0].length; x++) {
					if (coup.jetons[y][x] != null) {

						paintImageCase(g2d, (x * cellWidth) + 1, (y * cellHeight) + 1, cellWidth, cellHeight, 2, false, false, coup.jetons[y][x]);						
					}
				}
			}

			boolean placed = false;

			int colonneAncre = -1;
			int ligneAncre = -1;
			
			// The anchor is the first token column by column, as in the drag code; start and end
			// points are offset by it so the anchor lands on the source and destination cells.
			for (int x = 0; !placed && x < coup.jetons[0].length; x++) {
				for (int y = 0; !placed && y < coup.jetons.length; y++) {
					if (coup.jetons[y][x] != null) {
						
						colonneAncre = x;
						ligneAncre = y;
						placed = true;									
					}
				}
			}

			g2d.dispose();
			
			final DropPanel panel_animation = new DropPanel();
			panel_animation.setImage(Transparency.makeColorTransparent(im, Color.PINK));
			
			Point pointJoueur = null;
			Point origine = null;
			Point destination = null;
			
			// position sous l'avatar du joueur courant
			if (game.joueurCourant == 0) {
				pointJoueur = new Point(gameView.getAvatarPanel1().getLocation().x, gameView.getAvatarPanel1().getLocation().y + gameView.getAvatarPanel1().getHeight());
			} else if (game.joueurCourant == 1) {
				pointJoueur = new Point(gameView.getAvatarPanel2().getLocation().x, gameView.getAvatarPanel2().getLocation().y + gameView.getAvatarPanel2().getHeight());
			} else if (game.joueurCourant == 2) {
				pointJoueur = new Point(gameView.getAvatarPanel3().getLocation().x, gameView.getAvatarPanel3().getLocation().y + gameView.getAvatarPanel3().getHeight());
			} else if (game.joueurCourant == 3) {
				pointJoueur = new Point(gameView.getAvatarPanel4().getLocation().x, gameView.getAvatarPanel4().getLocation().y + gameView.getAvatarPanel4().getHeight());
			} else if (game.joueurCourant == 4) {
				pointJoueur = new Point(gameView.getAvatarPanel5().getLocation().x, gameView.getAvatarPanel5().getLocation().y + gameView.getAvatarPanel5().getHeight());
			} else if (game.joueurCourant == 5) {
				pointJoueur = new Point(gameView.getAvatarPanel6().getLocation().x, gameView.getAvatarPanel6().getLocation().y + gameView.getAvatarPanel6().getHeight());
			}

			// A move from a rack starts at a fixed column 14 of row 0 counted from the grid's
			// origin; a move to a rack ends under the current player's avatar.
			if (coup.depuisPlaquette)
				origine = new Point(gameView.getPanelGrille().getLocation().x + ((14-colonneAncre) * cellWidth) + 1, gameView.getPanelGrille().getLocation().y + ((0-ligneAncre) * cellHeight) + 1);
			else
				origine = new Point(gameView.getPanelGrille().getLocation().x + ((coup.colonneSource - colonneAncre) * cellWidth) + 1, gameView.getPanelGrille().getLocation().y + ((coup.ligneSource - ligneAncre) * cellHeight) + 1);

			
			final Point departAnimation = origine;
			
			if (!coup.versPlaquette) //vers la grille
				destination = new Point(gameView.getPanelGrille().getLocation().x + ((coup.colonneDestination - colonneAncre) * cellWidth) + 1, gameView.getPanelGrille().getLocation().y + ((coup.ligneDestination - ligneAncre) * cellHeight) + 1); //va à la destination
			else
				destination = pointJoueur;

			// efface les jetons déplacés de la grille
			if (!coup.depuisPlaquette) {
				// The outer loop runs over columns and the inner over rows, with coup.jetons
				// indexed [x][y], so every cell is still visited; each moved token is blanked in
				// the grid so it does not show twice during the slide.
				for (int y = 0; y < coup.jetons[0].length; y++) {
					for (int x = 0; x < coup.jetons.length; x++) {
						if (coup.jetons[x][y] != null) {

							int[] pos = recherchePosition(game.grille, coup.jetons[x][y].id);
							game.grille[pos[0]][pos[1]] = null;
						}
					}
				}
			}

			this.gridPanel.repaint();
			
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					gameWindow.getRootPane().getLayeredPane().setLayer(panel_animation, JLayeredPane.DRAG_LAYER);
					gameWindow.getRootPane().getLayeredPane().add(panel_animation, JLayeredPane.DRAG_LAYER);
					gameWindow.getRootPane().getLayeredPane().validate();
					panel_animation.setLocation(departAnimation);
					panel_animation.setVisible(true);
				}
			});
			
			// The slide runs on the calling thread and blocks it: each 2-pixel step sleeps
			// animationDelay ms, so a 200-pixel move takes about 100 steps and 400 ms plus
			// scheduling.
			translatePoint(panel_animation, departAnimation, destination);

			// The after-move grid is set only when the slide returns; the removal of the floating
			// panel is queued behind the slide's setLocation calls.
			game.grille = coup.grilleApres;
			
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					gameWindow.getRootPane().getLayeredPane().remove(panel_animation);
					gameWindow.getRootPane().getLayeredPane().validate();
					gameWindow.getRootPane().repaint();
					panel_animation.close();
				}
			});
		}else {
			game.grille = coup.grilleApres;	
		
			gameView.getPanelGrille().repaint();
		}
	}
	
	/**
	 * Applies a group drop in one of four ways chosen by fromTiles and dropOnTiles, once
	 * peutPoserMatriceDrag has found every target cell free or held by a dragged token. Token (y,
	 * x) of the matrix goes to (hoverRow + y - anchorRow, hoverCol + x - anchorCol): with the
	 * anchor at (0,0) of a 1x3 row and the hover on (1,4), the tokens land on (1,4), (1,5) and
	 * (1,6). Any move touching the grid needs the local player's turn; rack to rack does not.
	 */
	public void setChoixAction(final JetonRummy[][] mat){

		selectedMatrix = mat;

		if (peutPoserMatriceDrag(hoverCol, hoverRow)){
			final JetonRummy[][] grilleAvant = game.copieGrille();

			String retour = "";

			// Rack to rack: every dragged token is cleared first so the group can land on cells it
			// just left.
			if (fromTiles && dropOnTiles) {

				try {
					int[] coord = recherchePosition(mat, tileGrid[sourceRow][sourceCol].id);
					
					for (int i = 0; i < selectedTokens.size(); i++){
						int[] pos = recherchePosition(tileGrid, selectedTokens.get(i).id);
						tileGrid[pos[0]][pos[1]] = null;
					}
					
					for (int y = 0; y < selectedMatrix.length; y++) {
						for (int x = 0; x < mat[0].length; x++) {
							if (mat[y][x] != null) {
								tileGrid[hoverRow + (y - coord[0])][hoverCol + (x - coord[1])] = selectedMatrix[y][x];
							}
						}
					}

					majPlaquette();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			else if (game.joueurs[game.joueurCourant].idClient != lobby.idLogin){
				DialogPane.showMessageDialog(gameWindow.getRootPane(), "Message", lobby.traduction.getTraduction(Traduction.libellePasVotreTour));
				return;
			}

			// Grid to grid is done directly on game.grille with the same clear-then-place order;
			// the server learns of it through the preview and the later validation.
			if (!fromTiles && !dropOnTiles) {
				
				if (game.joueurs[game.joueurCourant].idClient != lobby.idLogin){
					DialogPane.showMessageDialog(gameWindow.getRootPane(), "Message", lobby.traduction.getTraduction(Traduction.libellePasVotreTour));
					sourceCol = -1;
					sourceRow = -1;
					hoverCol = -1;
					hoverRow = -1;
					fromTiles = false;
					dropOnTiles = false;
					return;
				}

				int[] coord = recherchePosition(mat, game.grille[sourceRow][sourceCol].id);

				for (int i = 0; i < selectedTokens.size(); i++){
					int[] pos = recherchePosition(game.grille, selectedTokens.get(i).id);
					game.grille[pos[0]][pos[1]] = null;
				}
				
				for (int y = 0; y < selectedMatrix.length; y++) {
					for (int x = 0; x < mat[0].length; x++) {
						if (mat[y][x] != null) {
							
							game.grille[hoverRow + (y - coord[0])][hoverCol + (x - coord[1])] = selectedMatrix[y][x];
						}

					}
				}

				majGrille();
			}

			// Rack to grid goes token by token through game.poserJeton, which returns an empty
			// string on success or an error code. A joker that was on the target cell goes back to
			// the rack cell the placed token left. After an error the break leaves only the
			// current row's loop, so tokens on later rows are still tried.
			if (fromTiles && !dropOnTiles) {
				try {
					final int[] coord = recherchePosition(mat, tileGrid[sourceRow][sourceCol].id);

					for (int y = 0; y < selectedMatrix.length; y++) {
						for (int x = 0; x < mat[0].length; x++) {
							if (mat[y][x] != null) {

								int ref = mat[y][x].id;
								JetonRummy replaced = game.grille[hoverRow + (y - coord[0])][hoverCol + (x - coord[1])];
								
								if (replaced != null)
									replaced = replaced.copie();

								retour = game.poserJeton(lobby.idLogin, ref, hoverRow + (y - coord[0]), hoverCol + (x - coord[1]));

								if (!retour.equals(""))
								{
									DialogPane.showMessageDialog(gameWindow.getRootPane(), "Message", lobby.traduction.decode(retour));
									break;
								}
								else
								{
									int[] pos = recherchePosition(tileGrid, mat[y][x].id);
									tileGrid[pos[0]][pos[1]] = null;
									
									if (replaced != null && replaced.joker)
										tileGrid[pos[0]][pos[1]] = replaced;
								}
							}
						}
					}

					majPlaquette();
					majGrille();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Grid to rack: each token is copied, removed through game.retirerJeton and put on its
			// rack cell only if that call returned an empty string; a failure shows a message and
			// the loop goes on.
			if (!fromTiles && dropOnTiles) {
				final int[] coord = recherchePosition(mat, game.grille[sourceRow][sourceCol].id);

				for (int y = 0; y < selectedMatrix.length; y++) {
					for (int x = 0; x < mat[0].length; x++) {
						if (mat[y][x] != null) {

							try {
								
								int[] pos = recherchePosition(game.grille, mat[y][x].id);
								JetonRummy replaced = game.grille[pos[0]][pos[1]].copie();
								
								retour = game.retirerJeton(lobby.idLogin, pos[0], pos[1]);
								
								if (retour.equals(""))
								{
									tileGrid[hoverRow + (y - coord[0])][hoverCol + (x - coord[1])] = replaced;
								}
								else{
									DialogPane.showMessageDialog(gameWindow.getRootPane(), "Message", lobby.traduction.decode(retour));
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				majPlaquette();
				majGrille();
			}
			
			// Every move except rack to rack is sent to the server as a preview holding the
			// source, the target, both grids and the moved matrix.
			if (!dropOnTiles || !fromTiles){
				lobby.connexion.envoiCommande(ConstantesGlobal.montrerCoup(gameId, new MontrerCoup(sourceCol, sourceRow, fromTiles, hoverCol, hoverRow, dropOnTiles, grilleAvant, game.grille, selectedMatrix.length, selectedMatrix[0].length, selectedMatrix).createText()), false);
			}
			
		}
		else
			DialogPane.showMessageDialog(gameWindow.getRootPane(), "Erreur", "Veuillez déplacer la combinaison sur des cases libres");

		sourceCol = -1;
		sourceRow = -1;
		hoverCol = -1;
		hoverRow = -1;
		fromTiles = false;
		dropOnTiles = false;
	}
	
	/**
	 * ligne is the row index and colonne the column, as in enleverJeton.
	 */
	public void ajouterJeton(JetonRummy token, int ligne, int colonne) {

		tileGrid[ligne][colonne] = token;
	}
		
	/**
	 * Compares by id, so a copy of a token counts as the same token.
	 */
	public boolean contientJeton(ArrayList<JetonRummy> tokens, JetonRummy token) {

		boolean trouve = false;
		
		for (int i = 0; i < tokens.size() && !trouve; ++i) {
			trouve = tokens.get(i).id == token.id;
		}

		return trouve;
	}
	
	/**
	 * Scans the whole rack for a token with the same id; the loop names x and y hold row and
	 * column.
	 */
	public boolean contientJeton(JetonRummy token) {

		boolean trouve = false;
		
		for (int x = 0; x < tileGrid.length && !trouve; ++x) {
			for (int y = 0; y < tileGrid[0].length && !trouve; ++y) 
			{
				if (tileGrid[x][y] != null)
				{
					trouve = tileGrid[x][y].id == token.id;
				}		
			}
		}


		return trouve;
	}
	
	/**
	 * Puts the token in the first empty rack cell in row-major order; on a full rack it is not
	 * placed.
	 */
	public void ajouterJeton(JetonRummy token){

		boolean pose = false;

		for (int y = 0; y < tileGrid.length && !pose; y++) {
			for (int x = 0; x < tileGrid[0].length && !pose; x++) {
				if (tileGrid[y][x] == null) {
					pose = true;
					tileGrid[y][x] = token;
				}
			}
		}
	}

	public void enleverJeton(int ligne, int colonne) {

		tileGrid[ligne][colonne] = null;
	}

	/**
	 * Swaps two rack cells; with an empty target this simply moves the token.
	 */
	public void echangerJeton(int ligneSource, int colonneSource, int ligneCible, int colonneCible){
		JetonRummy tmp = tileGrid[ligneSource][colonneSource];
		tileGrid[ligneSource][colonneSource] = tileGrid[ligneCible][colonneCible];
		tileGrid[ligneCible][colonneCible] = tmp;
	}
	
	/**
	 * Brings the rack in line with the server's list while keeping the player's arrangement: rack
	 * tokens whose id is missing from the list are removed, then list tokens missing from the rack
	 * go to the first empty cells. With A at (0,0) and B at (0,1) and a list of B and C, A is
	 * removed, B stays and C takes (0,0).
	 */
	public void majPlaquette(ArrayList<JetonRummy> tokens) {

		if (tokens.isEmpty()){

			for (int i = 0; i < tileGrid.length; ++i) {
				for (int j = 0; j < tileGrid[0].length; ++j) {
					this.tileGrid[i][j] = null;
				}
			}
		}

		for (int i = 0; i < tileGrid.length; ++i) {
			for (int j = 0; j < tileGrid[0].length; ++j) {

				if (tileGrid[i][j] != null)				
					if ((!contientJeton(tokens, tileGrid[i][j])))
						tileGrid[i][j]=null;
			}
		}

		for (int i = 0; i < tokens.size(); ++i) {

			if (!contientJeton(tokens.get(i)))
				ajouterJeton(tokens.get(i));
		}
	}
	
	/**
	 * Asks the server for a save proposal only while the game runs; an already saved game just
	 * gets a message.
	 */
	void enregistrer(){

		if (game.enregistree){
			DialogPane.showMessageDialog(gameWindow
					.getRootPane(), "Message", "La partie est déjà enregistrée");
			return;
		}

		if (game.commencee && !game.terminee) {
			lobby.connexion.envoiCommande(ConstantesGlobal.proposeSauvegarde(gameId), false);
		}
	}

	/**
	 * Packs the grid, the current player's rack and the validation context into a ValideJeuRummy
	 * and sends it; the outcome comes back as a later state message through majInstance.
	 */
	void valider(){

		ValideJeuRummy exch = new ValideJeuRummy(game.grille, game.infosTour, game.texteResultat, game.joueurCourant, game.joueurs[game.joueurCourant].plaquette.jetons, game.joueurs[game.joueurCourant].etatPose, game.detailValidation, game.etatValidation, game.contexteValidation, game.optionsValidation);
		lobby.connexion.envoiCommande(ConstantesGlobal.validation(gameId, exch.createText()), false);
	}
	
	/**
	 * Applies a single-token drop chosen by fromTiles and dropOnTiles. Grid to grid swaps through
	 * game.echangerGrille on the local player's turn; rack to rack swaps locally; rack to grid
	 * places through game.poserJeton, a joker on the target going back to the freed rack cell;
	 * grid to rack removes through game.retirerJeton and, if the rack cell held a token, puts that
	 * token on the freed grid cell. An error code is translated and shown; a successful move other
	 * than rack to rack is sent as a preview.
	 */
	public void setChoixAction() 
	{
		if (sourceCol == -1 || sourceRow == -1 || hoverCol == -1
				|| hoverRow == -1)
			return;

		final JetonRummy[][] grilleAvant = game.copieGrille();
		String retour = "";

		if (fromTiles) {
			// A 1x1 matrix around the moved token, so the preview message has the same form as for
			// a group.
			selectedMatrix = new JetonRummy[1][1];
			selectedMatrix[0][0] = tileGrid[sourceRow][sourceCol];
		}
		else{
			selectedMatrix = new JetonRummy[1][1];
			selectedMatrix[0][0] = game.grille[sourceRow][sourceCol];
		}
		
		if (!fromTiles && !dropOnTiles) {

			if (game.joueurs[game.joueurCourant].idClient != lobby.idLogin){
				DialogPane.showMessageDialog(gameWindow.getRootPane(), "Erreur", lobby.traduction.getTraduction(Traduction.libellePasVotreTour));
				return;
			}

			retour = game.echangerGrille(lobby.idLogin, sourceRow, sourceCol, hoverRow, hoverCol);

			majGrille();
		}

		if (fromTiles && dropOnTiles) {

			echangerJeton(sourceRow, sourceCol, hoverRow, hoverCol);
			majPlaquette();
		}

		if (fromTiles && !dropOnTiles) {
			try {
				if (tileGrid[sourceRow][sourceCol] != null) {

					int ref = tileGrid[sourceRow][sourceCol].id;
					JetonRummy replaced = game.grille[hoverRow][hoverCol];
					
					if (replaced != null)
						replaced = replaced.copie();
					
					retour = game.poserJeton(lobby.idLogin, ref, hoverRow, hoverCol);

					if (retour.equals(""))
					{
						tileGrid[sourceRow][sourceCol] = null;
						
						if (replaced != null && replaced.joker)
							tileGrid[sourceRow][sourceCol] = replaced;
					}

					majPlaquette();
					majGrille();

				} else
					retour = lobby.traduction.getTraduction(Traduction.libelleCaseVide);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!fromTiles && dropOnTiles) {

			try {
				JetonRummy replaced = null;
				JetonRummy jetonRetire = null;
				// Both tokens are copied before retirerJeton changes the grid, and are used for
				// the swap only if it succeeds.
				if (tileGrid[hoverRow][hoverCol]!=null)
					replaced = tileGrid[hoverRow][hoverCol].copie();
				
				if (game.grille[sourceRow][sourceCol]!=null)
					jetonRetire = game.grille[sourceRow][sourceCol].copie();
				
				retour = game.retirerJeton(lobby.idLogin, sourceRow, sourceCol);

				if (retour.equals(""))
				{
					tileGrid[hoverRow][hoverCol] = jetonRetire;
					
					if (replaced != null)
						game.grille[sourceRow][sourceCol] = replaced;
				}

				majPlaquette();
				majGrille();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!retour.equals(""))
		{
			DialogPane.showMessageDialog(gameWindow.getRootPane(), "Erreur", lobby.traduction.decode(retour));
		}
		else if (!dropOnTiles || !fromTiles){
			lobby.connexion.envoiCommande(ConstantesGlobal.montrerCoup(gameId, new MontrerCoup(sourceCol, sourceRow, fromTiles, hoverCol, hoverRow, dropOnTiles, grilleAvant, game.grille, selectedMatrix.length, selectedMatrix[0].length, selectedMatrix).createText()), false);
		}
		
		sourceCol = -1;
		sourceRow = -1;
		hoverCol = -1;
		hoverRow = -1;
		fromTiles = false;
		dropOnTiles = false;
	}
	
	/**
	 * Draws one cell at (x, y): an outline, then for a token a background shrunk by marge (the
	 * marked colour when considerer_selection is false and the token is marked, the played colour
	 * if game.jetonsJoues() holds it, white otherwise) and its value, or "*" for a joker. The font
	 * is 85% of the smaller cell side: 30x25 cells give 21 pt. The text is centred on its own
	 * bounds.
	 */
	void paintImageCase(Graphics2D g2d, int x, int y, int largeur, int hauteur, int marge, boolean considerer_selection, boolean modeActif, JetonRummy token){
		
		g2d.setColor(Color.BLACK);
		g2d.drawRect(x, y, cellWidth, cellHeight);

		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		
		if (token != null) 
		{
			if (!considerer_selection && game.jetonsMarques.contains(token))	
				g2d.setColor(OptionsJeux.getColorFromString(lobby.options.get(Options.couleurJetonsMarques)));
			else if (game.jetonsJoues().contains(token))
				g2d.setColor(OptionsJeux.getColorFromString(lobby.options.get(Options.couleurJetonsJoues)));
			else
				g2d.setColor(colorWhite);
			
			g2d.fillRect(x + 1, y+1, cellWidth - marge, cellHeight - marge);

			g2d.setColor(getCouleurJeton(token));
			
			int taille_font = cellHeight;

			if (cellWidth < cellHeight)
				taille_font = cellWidth;
			
			g2d.setFont(new Font("Verdana", Font.BOLD, (int)(taille_font * 0.85)));

			TextLayout layout = new TextLayout(String.valueOf( (!token.joker) ? token.valeur : "*"), g2d.getFont(), g2d.getFontRenderContext());

			Rectangle2D bounds = layout.getBounds();

			layout.draw(g2d, (float) x + (float)((cellWidth / 2) - bounds.getCenterX()), (float) y + (float)((cellHeight / 2) - bounds.getCenterY()));
		}
	}
	
	/**
	 * Same drawing as paintImageCase into a new image one pixel larger than a cell, with the
	 * background inset by one pixel on each side.
	 */
	BufferedImage getImageCase(boolean considerer_selection, boolean modeActif, JetonRummy token){
				
		BufferedImage im = new BufferedImage(cellWidth + 1,	cellHeight + 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = im.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		
		g2d.setColor(Color.BLACK);
		g2d.drawRect(0, 0, cellWidth, cellHeight);

		if (token != null) 
		{
			if (!considerer_selection && game.jetonsMarques.contains(token))	
				g2d.setColor(OptionsJeux.getColorFromString(lobby.options.get(Options.couleurJetonsMarques)));
			else if (game.jetonsJoues().contains(token))
				g2d.setColor(OptionsJeux.getColorFromString(lobby.options.get(Options.couleurJetonsJoues)));
			else g2d.setColor(colorWhite);
			
			g2d.fillRect(1, 1, cellWidth - 2, cellHeight - 2);

			g2d.setColor(getCouleurJeton(token));
			int taille_font = cellHeight;
			
			if (cellWidth < cellHeight)
				taille_font = cellWidth;
			
			g2d.setFont(new Font("Verdana", Font.BOLD, (int)(taille_font * 0.85)));

			TextLayout layout = new TextLayout(String.valueOf( (!token.joker) ? token.valeur : "*"), g2d.getFont(), g2d.getFontRenderContext());

			Rectangle2D bounds = layout.getBounds();

			layout.draw(g2d, (float) ((cellWidth / 2) - bounds.getCenterX()), (float) ((cellHeight / 2) - bounds.getCenterY()));
		}
		
		g2d.dispose();
		im.flush();
		
		return im;	
	}
	
	/**
	 * Black by default; blue for "bleu" or PiocheRummy.idJetonBleu, red for "rouge" or
	 * PiocheRummy.idJetonRouge, and for "orange" either the lobby's alternative colour or green as
	 * the orangeAlternatif option says. Later tests win, so a token matching both the blue and red
	 * tests ends red.
	 */
	Color getCouleurJeton(JetonRummy token){
		
		Color couleur = colorBlack;
		
		if (token.couleur.equals("bleu") || token.id == PiocheRummy.idJetonBleu)
			couleur = colorBlue;
		
		if (token.couleur.equals("rouge") || token.id == PiocheRummy.idJetonRouge)
			couleur = colorRed;
		
		if (token.couleur.equals("orange")){
			if (lobby.options.get(Options.orangeAlternatif).equals("O"))
				couleur = Lobby.couleurAlternative;
			else
				couleur = colorGreen;
		}

		return couleur;
	}
	
	/**
	 * Crops the matrix to the rows and columns holding at least one listed token, keeping only
	 * those tokens. Tokens at (2,3), (2,4) and (3,4) give rows 2 and 3 and columns 3 and 4, so a
	 * 2x2 result [[t, t], [null, t]]; an unlisted token inside the box is left null.
	 */
	public static JetonRummy[][] adapterMatriceJ(JetonRummy[][] matrice, ArrayList<JetonRummy> tokens) 
	{

		ArrayList<Integer> lignes = new ArrayList<Integer>();
		ArrayList<Integer> colonnes = new ArrayList<Integer>();

		for (int i = 0; i < matrice.length; i++) {
			boolean trouve = false;
			for (int j = 0; j < matrice[0].length && !trouve; j++) {
				if (matrice[i][j] != null)
					trouve = contientJ(tokens, matrice[i][j].id);
			}

			if (trouve)
				lignes.add(i);
		}

		for (int j = 0; j < matrice[0].length; j++) {
			boolean trouve = false;
			for (int i = 0; i < matrice.length && !trouve; i++) {
				if (matrice[i][j] != null)
					trouve = contientJ(tokens, matrice[i][j].id);
			}

			if (trouve)
				colonnes.add(j);
		}

		JetonRummy[][] matriceReduite = new JetonRummy[lignes.size()][colonnes.size()];

		int newi = 0;
		int newj = 0;

		for (int i = 0; i < matrice.length; i++) {
			newj = 0;

			if (!lignes.contains(i))
				continue;

			for (int j = 0; j < matrice[0].length; j++) {

				if (!colonnes.contains(j))
					continue;

				if (matrice[i][j] != null
						&& contientJ(tokens, matrice[i][j].id))
					matriceReduite[newi][newj] = matrice[i][j];

				newj++;
			}
			newi++;
		}

		return matriceReduite;
	}
	
	/**
	 * Retourne une liste de tokens ajoutée en fonction de celle de l'entrée + le token aux coordonnées
	 */
	public static ArrayList<JetonRummy> creerMatriceJ(JetonRummy[][] matrice, 
			ArrayList<JetonRummy> tokens, int ligne, int col, boolean adjacentHorizontal,
			boolean adjacentVertical, int mode) 
	{

		// Depth-first flood fill: a cell is added only if it holds a token whose id is not yet
		// listed, which stops the walk at empty cells and at visited ones. It then tries up, down,
		// left and right in that order, within the flags and mode. In a row A B C _ D, forward
		// from B gives B, C; both gives B, A, C.
		if (matrice[ligne][col]!=null && !contientJ(tokens, matrice[ligne][col].id)) 
		{

			tokens.add(matrice[ligne][col]);

			int new_ligne = ligne - 1;
			int new_col = col;

			if (new_ligne >= 0 && new_ligne < matrice.length
					&& new_col >= 0 && new_col < matrice[0].length
					&& adjacentVertical && (mode == modeBackward || mode == modeBoth)) {
				tokens = creerMatriceJ(matrice, tokens, new_ligne,
						new_col, adjacentHorizontal, adjacentVertical, mode);
			}

			new_ligne = ligne + 1;
			new_col = col;

			if (new_ligne >= 0 && new_ligne < matrice.length
					&& new_col >= 0 && new_col < matrice[0].length
							&& adjacentVertical && (mode == modeForward || mode == modeBoth)) {
				tokens = creerMatriceJ(matrice, tokens, new_ligne,
						new_col, adjacentHorizontal, adjacentVertical, mode);
			}

			new_ligne = ligne;
			new_col = col - 1;

			if (new_ligne >= 0 && new_ligne < matrice.length
					&& new_col >= 0 && new_col < matrice[0].length
							&& adjacentHorizontal && (mode == modeBackward || mode == modeBoth)) {
				tokens = creerMatriceJ(matrice, tokens,	new_ligne, new_col, adjacentHorizontal, adjacentVertical, mode);
			}

			new_ligne = ligne;
			new_col = col + 1;

			if (new_ligne >= 0 && new_ligne < matrice.length
					&& new_col >= 0 && new_col < matrice[0].length
							&& adjacentHorizontal && (mode == modeForward || mode == modeBoth)) {
				tokens = creerMatriceJ(matrice, tokens, new_ligne, new_col, adjacentHorizontal, adjacentVertical, mode);
			}
		}

		return tokens;
	}
	
	/**
	 * On a resolution change a running game rebuilds its screen and re-centres a vote panel;
	 * before the start the configuration panel's parent is repainted.
	 */
	public void changeResolutionJeu(){

		if (game == null)
			return;

		if (game.commencee) {
			chargeEcranJeu();

			if (votePanel != null){

				Point pos = gameWindow.getRootPane().getLocation();
				final Point centre = new Point(pos.x + (gameWindow.getRootPane().getWidth() - votePanel.getWidth()) / 2, pos.y+ (gameWindow.getRootPane().getHeight() - votePanel.getHeight()) / 2);
				
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						votePanel.setLocation(centre);
					}
				});
			}
		} else if (configPanel != null && configPanel.getParent() != null) {
			configPanel.getParent().repaint();
		}
	}
	
	/**
	 * Recherche un id de token dans un tableau de jetons
	 */
	public static boolean contientJ(ArrayList<JetonRummy> tokens, int id) 
	{
		boolean trouve = false;
		
		for (int i = 0; i < tokens.size() && !trouve; ++i) {
			trouve = (id == tokens.get(i).id);
		}
		
		return trouve;
	}
	
	/**
	 * Recherche la position d'un token dans une matrice
	 */
	public int[] recherchePosition(JetonRummy[][] matrice, int id) 
	{	
		// Returns [row, column] of the first match in row-major order, or null when the id is
		// absent; callers index the result directly.
		int[] pos = null;
		
		for (int i = 0; i < matrice.length && pos == null; ++i)	{
			for (int j = 0; j < matrice[0].length && pos == null; ++j) {				
				if (matrice[i][j]!= null && matrice[i][j].id == id)
				{
					pos = new int[2];
					pos[0] = i;
					pos[1] = j;
				}
			}
		}

		return pos;
	}
	
	/**
	 * Checks that a group dropped with its anchor on (newRow, newCol) fits: each target cell must
	 * be empty or hold a dragged token, since those leave. A target beyond the grid raises
	 * ArrayIndexOutOfBoundsException, caught as a refusal: with the anchor first in a 1x3 row
	 * dropped on column 13 of a 15-column grid, the third token would need column 15.
	 */
	public boolean peutPoserMatriceDrag(int newCol, int newRow) {

		boolean peutposer = true;
		
		int[] coord = null;

		if (!fromTiles)
			coord = recherchePosition(selectedMatrix, game.grille[sourceRow][sourceCol].id);
		else coord = recherchePosition(selectedMatrix, tileGrid[sourceRow][sourceCol].id);

		try{

			for (int y = 0; y < selectedMatrix.length && peutposer; y++) {
				for (int x = 0; x < selectedMatrix[0].length && peutposer; x++) {				
					if (dropOnTiles) {
						if (selectedMatrix[y][x] == null)
							continue;

						if (tileGrid[y + newRow - coord[0]][x + newCol - coord[1]] == null)
							continue;

						peutposer = contientJ(selectedTokens, tileGrid[y + newRow - coord[0]][x + newCol - coord[1]].id);
					} else {
						if (selectedMatrix[y][x] == null)
							continue;

						if (game.grille[y + newRow - coord[0]][x + newCol - coord[1]] == null)
							continue;

						peutposer = contientJ(selectedTokens, game.grille[y + newRow - coord[0]][x + newCol - coord[1]].id);
					}

				}
			}
		}catch (ArrayIndexOutOfBoundsException e) {
			peutposer = false;
		}

		return peutposer;
	}
	
	/**
	 * Marks a reconnection only for a running game, then rejoins the game and its chat room; the
	 * next state message handles the flag.
	 */
	public void reconnectePartie()
	{	
		if (game != null && game.commencee && !game.terminee)
			this.reconnecting = true;
		
		lobby.connexion.envoiCommande(ConstantesGlobal.connexionPartie(gameId), false);
		lobby.connexion.envoiCommande(ConstantesGlobal.connexionSalleTchat("rummy_"+gameId), false);
	}
	
	public void ouvrirPartie(){
		gameWindow.ouvrirPartie(gameId);
	}
	
	/**
	 * Stops both timers, closes the overlays and the chat, closes the game's slot in the window,
	 * and leaves the chat room and the game on the server.
	 */
	public void fermerPartie() 
	{
		if (countdownTimer != null)
			countdownTimer.cancel();

		if (endGamePanel!=null && endGamePanel.timer != null)
			endGamePanel.timer.cancel();

		fermeEcranFinPartie();
		fermeEcranvote();
		
		chatPanel.fermer();
		
		if (configPanel != null) {
			configPanel = null;
		}
		
		if (gameWindow!=null) {
			gameWindow.fermerPartie(gameId);
		}
		
		gameView = null;
		
		lobby.connexion.envoiCommande(ConstantesGlobal.deconnexionSalleTchat("rummy_"+gameId), false);
		lobby.connexion.envoiCommande(ConstantesGlobal.deconnexionPartie(gameId), false);
		lobby.partiesOuvertes.remove(gameId); //retire la partie de la liste du lobby
	}
}
