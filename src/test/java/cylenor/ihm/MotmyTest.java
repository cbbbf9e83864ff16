/*
 * Plays the word game between real lobby clients. It covers creating and opening games, passing
 * rules from host to guest, starting, placing and exchanging tiles, votes when a player leaves or
 * drops, and the end of a game. The helpers chain together: cree makes a game through CreerPartie,
 * ouvre opens it in another client, lance seats both players, marks them ready and starts the
 * game, aSonTour finds whose turn it is, and pose fills the drag fields before calling
 * setChoixAction to drop a rack tile on row 7. The rule checks on Jeu and the dialog painting run
 * without any client.
 */
package cylenor.ihm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import cylenor.Attente;
import cylenor.AvecServeur;
import cylenor.ConstantesGlobal;
import cylenor.ConstantesJeux;
import cylenor.Jeton;
import cylenor.Jeu;
import cylenor.Joueur;
import cylenor.Plaquette;
import cylenor.ThemeManager;
import cylenor.ihm.lobby.CreerPartie;
import cylenor.ihm.lobby.Lobby;

/** Jobs 3 and 15 to 18, and the double-click of job 2: the word game against the stand-in. */
public class MotmyTest extends AvecServeur {


	/**
	 * delaiAnimation is static and shared, so it is reset to zero before each test.
	 */
	@Before
	public void sansAnimation() {
		// The other clients' moves are played out without waiting for the animation.
		MotmyIHM.delaiAnimation = 0;
	}

	/** Creates a game through CreerPartie's button and returns its open window's game. */
	static MotmyIHM cree(Lobby l) throws Exception {
		// The count of open games before creating lets the wait detect the new one.
		final int avant = l.partiesOuvertes.size();
		final CreerPartie[] cp = new CreerPartie[1];
		edt(() -> cp[0] = new CreerPartie("x", l));
		clic(cp[0], "jb_creer");
		Attente.jusqua("game opened", () -> l.partiesOuvertes.size() > avant);
		MotmyIHM ihm = null;
		// Among all open games, the one with the highest idPartie is returned as the one just
		// created.
		for (Object p : l.partiesOuvertes.values()) {
			if (ihm == null || ((MotmyIHM) p).idPartie > ihm.idPartie) {
				ihm = (MotmyIHM) p;
			}
		}
		return ihm;
	}

	/** Opens the game as the games list's double-click does. */
	static MotmyIHM ouvre(Lobby l, int id) throws Exception {
		l.ouvrirPartie(ConstantesJeux.MOTMY, id);
		final MotmyIHM ihm = (MotmyIHM) l.partiesOuvertes.get(id);
		// Waits for both the configuration screen and the first seat, so callers can read the
		// host's player.
		Attente.jusqua("state received", () -> ihm.configPartie != null && ihm.jeu.joueurs[0] != null);
		return ihm;
	}

	/** Two players seated, ready, and the game started by the host: {host, guest}. */
	MotmyIHM[] lance(String maxCoups) throws Exception {
		final MotmyIHM hote = cree(client("hote"));
		Attente.jusqua("config", () -> hote.configPartie != null && hote.jeu.joueurs[0] != null);
		final MotmyIHM invite = ouvre(client("invite"), hote.idPartie);
		clic(invite.configPartie, "jb_rejoindre");
		// nbJoueurs reaching 2 means the guest has taken a seat.
		Attente.jusqua("guest seated", () -> hote.jeu.nbJoueurs() == 2);
		if (maxCoups != null) {
			// The host picks the move limit. The guest's regles must show it before anyone gets
			// ready.
			edt(() -> trouve(hote.configPartie, JComboBox.class, "jcb_max_coups").setSelectedItem(maxCoups));
			Attente.jusqua("rule at guest", () -> maxCoups.equals(invite.jeu.regles.get("max_coups")));
		}
		clic(hote.configPartie, "jcb_pret");
		clic(invite.configPartie, "jcb_pret");
		Attente.jusqua("both ready", () -> hote.jeu.joueurs[0].pret && hote.jeu.joueurs[1].pret);
		clic(hote.configPartie, "jb_lancer_partie");
		// The first rack tile must also be shown in each interface, so drag-based tests find tiles
		// to move.
		Attente.jusqua("started at both", () -> hote.jeu.debutee && invite.jeu.debutee
				&& hote.interfaceGraphique != null && invite.interfaceGraphique != null
				&& hote.contientJeton(hote.jeu.joueurs[0].plaquette.tab_jetons.get(0))
				&& invite.contientJeton(invite.jeu.joueurs[1].plaquette.tab_jetons.get(0)));
		return new MotmyIHM[] { hote, invite };
	}

	static MotmyIHM aSonTour(MotmyIHM[] m) {
		for (MotmyIHM ihm : m) {
			// Compares the login of the player at joueur_tour with each client's own. Returns null
			// if neither matches.
			if (ihm.jeu.joueurs[ihm.jeu.joueur_tour].id_login == ihm.lobby.idLogin) {
				return ihm;
			}
		}
		return null;
	}

	/** Drags the first lettered tile of the rack onto the grid's cell (7, colonne). */
	static void pose(MotmyIHM ihm, int colonne) throws Exception {
		edt(() -> {
			// Scans the rack row by row and takes the first tile that is not a joker.
			for (int i = 0; i < ihm.plaquetteJetons.length; i++) {
				for (int j = 0; j < ihm.plaquetteJetons[i].length; j++) {
					if (ihm.plaquetteJetons[i][j] != null && !ihm.plaquetteJetons[i][j].joker) {
						// departX is the rack column and departY the rack row. The target is row 7
						// of the grid, in the given column.
						ihm.departX = j;
						ihm.departY = i;
						ihm.departDePlaquette = true;
						ihm.cibleEstPlaquette = false;
						ihm.colonneCible = colonne;
						ihm.ligneCible = 7;
						ihm.setChoixAction();
						// return leaves the lambda after one tile has been placed.
						return;
					}
				}
			}
		});
	}

	@Test
	public void unePartieCreeeSOuvreEnConfigurationChezLesAutresEtLaLimiteEstTenue() throws Exception {
		final Lobby j1 = client("joueur1");
		final Lobby j2 = client("joueur2");
		final MotmyIHM ihm = cree(j1);
		Attente.jusqua("configuration screen", () -> ihm.configPartie != null && ihm.jeu.joueurs[0] != null);
		assertEquals(j1.idLogin, ihm.jeu.joueurs[0].id_login);
		Attente.jusqua("in joueur2's list", () -> j2.parties.stream().anyMatch(p -> p.getId() == ihm.idPartie));
		// Two more creations bring joueur1 to three open games. The fourth attempt is refused with
		// the decoded ERREUR_LIMITE_PARTIES message, and the count stays at 3.
		cree(j1);
		cree(j1);
		final CreerPartie[] cp = new CreerPartie[1];
		edt(() -> cp[0] = new CreerPartie("x", j1));
		clic(cp[0], "jb_creer");
		assertEquals(j1.traduction.decode(ConstantesGlobal.ERREUR_LIMITE_PARTIES), fermeDialogue());
		assertEquals(3, j1.partiesOuvertes.size());
	}

	@Test
	public void laConfigurationVaDeLHoteAuxJoueursEtLeLancementDonneLesPlaquettes() throws Exception {
		final MotmyIHM hote = cree(client("hote"));
		Attente.jusqua("config", () -> hote.configPartie != null && hote.jeu.joueurs[0] != null);
		// Launching with the host alone fails with the not-ready message, and the game stays
		// unstarted.
		clic(hote.configPartie, "jb_lancer_partie");
		assertEquals("Tous les joueurs ne sont pas pr\u00eat", fermeDialogue());
		assertFalse(hote.jeu.debutee);
		final MotmyIHM invite = ouvre(client("invite"), hote.idPartie);
		clic(invite.configPartie, "jb_rejoindre");
		// Index 3 of jcb_temps must show up at the guest as a 90-second turn.
		edt(() -> trouve(hote.configPartie, JComboBox.class, "jcb_temps").setSelectedIndex(3));
		Attente.jusqua("rule and seat at the guest", () -> invite.jeu.temps_tour == 90 && invite.jeu.nbJoueurs() == 2);
		clic(hote.configPartie, "jcb_pret");
		clic(invite.configPartie, "jcb_pret");
		Attente.jusqua("both ready", () -> hote.jeu.joueurs[1] != null && hote.jeu.joueurs[0].pret && hote.jeu.joueurs[1].pret);
		clic(hote.configPartie, "jb_lancer_partie");
		Attente.jusqua("started at both", () -> hote.jeu.debutee && invite.jeu.debutee);
		// Each player is dealt seven tiles when the game starts.
		assertEquals(7, hote.jeu.joueurs[0].plaquette.tab_jetons.size());
		assertEquals(7, invite.jeu.joueurs[1].plaquette.tab_jetons.size());
	}



	@Test
	public void unJoueurQuiPartOuvreLeVoteEtContinuerTermineLaPartieADeux() throws Exception {
		final MotmyIHM[] m = lance(null);
		// The guest closing its game opens a vote at the host.
		edt(() -> m[1].fermerPartie());
		Attente.jusqua("vote panel", () -> m[0].jeu.vote_en_cours && m[0].panneauVote != null);
		// Choosing option 0 and pressing jb_choix1 continues the game with one player. This ends
		// it with the remaining host as winner.
		edt(() -> trouve(m[0].panneauVote, JComboBox.class, "jcb_choix_vote").setSelectedIndex(0));
		clic(m[0].panneauVote, "jb_choix1");
		Attente.jusqua("game over, won by the one who stayed", () -> !m[0].jeu.vote_en_cours && m[0].jeu.fin
				&& m[0].jeu.estVainqueur(m[0].jeu.rechercheJoueur(m[0].lobby.idLogin), m[0].jeu.vainqueur));
	}

	@Test
	public void unCoupValideVaATousEtUnCoupHorsTourEstRefuse() throws Exception {
		final MotmyIHM[] m = lance(null);
		final MotmyIHM joueur = aSonTour(m);
		final MotmyIHM autre = joueur == m[0] ? m[1] : m[0];
		pose(joueur, 7);
		// A placed tile shows at the other client before any validation.
		Attente.jusqua("move played out at the other", () -> autre.jeu.grille[7][7] != null);
		pose(joueur, 8);
		// The expected score is the sum of the two placed tile values.
		final int points = joueur.jeu.grille[7][7].valeur + joueur.jeu.grille[7][8].valeur;
		joueur.valider();
		Attente.jusqua("grid, points and turn at both", () -> autre.jeu.nb_tours == 1 && joueur.jeu.nb_tours == 1
				&& autre.jeu.grille[7][8] != null && aSonTour(m) == autre);
		assertEquals(points, autre.jeu.joueurs[joueur.jeu.rechercheJoueur(joueur.lobby.idLogin)].points);
		// A validation out of turn runs on its own thread because the error dialog waits until
		// fermeDialogue closes it.
		new Thread(joueur::valider).start();
		assertEquals(joueur.lobby.traduction.decode(ConstantesGlobal.ERREUR_PAS_VOTRE_TOUR), fermeDialogue());
		// The exchange button's dialog hands its chosen tiles to valider.
		final ArrayList<Jeton> main = autre.jeu.joueurs[autre.jeu.rechercheJoueur(autre.lobby.idLogin)].plaquette.tab_jetons;
		// Putting the first three tiles in jetonsEchange makes valider exchange them instead of
		// playing a word.
		autre.jetonsEchange = new ArrayList<Jeton>(main.subList(0, 3));
		autre.valider();
		Attente.jusqua("exchange done", () -> joueur.jeu.nb_tours == 2 && joueur.jeu.info.contains("3 jeton"));
		// After the exchange the rack is back to seven tiles.
		assertEquals(7, autre.jeu.joueurs[autre.jeu.rechercheJoueur(autre.lobby.idLogin)].plaquette.tab_jetons.size());
	}

	@Test
	public void unJoueurQuiPerdLaConnexionReprendSaPlace() throws Exception {
		final MotmyIHM[] m = lance(null);
		// Closing the connection directly makes the host mark the seat deconnecte and open a vote.
		// The seat is then taken back and the vote closes on both sides.
		m[1].lobby.connexion.fermer();
		Attente.jusqua("vote about the lost player", () -> m[0].jeu.vote_en_cours && m[0].jeu.joueurs[1].deconnecte);
		Attente.jusqua("back in his seat, vote closed", () -> !m[0].jeu.vote_en_cours && !m[0].jeu.joueurs[1].deconnecte
				&& !m[1].jeu.vote_en_cours);
	}

	@Test
	public void unePartieJoueeJusquAuBoutMontreLeVainqueur() throws Exception {
		final MotmyIHM[] m = lance("5");
		final MotmyIHM gagnant = aSonTour(m);
		final MotmyIHM perdant = gagnant == m[0] ? m[1] : m[0];
		// Only the first player places tiles. Every later turn validates nothing, so that player
		// alone scores and must win.
		pose(gagnant, 7);
		pose(gagnant, 8);
		// Ten validations with max_coups "5" must reach the end of the game.
		for (int tour = 1; tour <= 10; tour++) {
			final int t = tour;
			aSonTour(m).valider();
			Attente.jusqua("turn " + t, () -> m[0].jeu.nb_tours == t && m[1].jeu.nb_tours == t);
		}
		Attente.jusqua("end panels", () -> m[0].panneauFinPartie != null && m[1].panneauFinPartie != null);
		assertEquals(gagnant.jeu.rechercheJoueur(gagnant.lobby.idLogin), gagnant.jeu.vainqueur);
		Attente.jusqua("titles", () -> "Victoire !".equals(gagnant.panneauFinPartie.labelTitre.getText())
				&& "Défaite !".equals(perdant.panneauFinPartie.labelTitre.getText()));
	}

	@Test
	public void lesReglesDeJeuPoserRefuserRendreLeJokerCompter() {
		// Builds the game directly with seed ONE and two seats; no client is involved.
		final Jeu jeu = new Jeu(ConstantesJeux.MOTMY, BigInteger.ONE, "", 2);
		jeu.joueurs[0] = new Joueur(1, "a", "");
		jeu.joueurs[1] = new Joueur(2, "b", "");
		final Jeton a = new Jeton(10, 1, "", "A", false);
		final Jeton b = new Jeton(11, 3, "", "B", false);
		final Jeton c = new Jeton(12, 4, "", "C", false);
		final Jeton joker = new Jeton(13, 0, "", "", true);
		jeu.joueurs[0].plaquette.tab_jetons.addAll(Arrays.asList(a, b, c));
		jeu.joueurs[1].plaquette.tab_jetons.add(new Jeton(14, 2, "", "D", false));
		// Player 2 may not place on player 1's turn.
		assertEquals(ConstantesGlobal.ERREUR_PAS_VOTRE_TOUR, jeu.poserJeton(2, 14, 7, 7));
		assertEquals("", jeu.poserJeton(1, 10, 7, 7));
		// A second tile on cell (7,7) is refused as occupied.
		assertEquals(ConstantesGlobal.ERREUR_CASE_OCCUPEE, jeu.poserJeton(1, 11, 7, 7));
		// Placing B on a cell holding a joker swaps them: the joker goes back to the rack, and B
		// takes the cell.
		jeu.grille[7][8] = joker;
		assertEquals("", jeu.poserJeton(1, 11, 7, 8));
		assertTrue(jeu.joueurs[0].plaquette.tab_jetons.contains(joker));
		assertEquals(b, jeu.grille[7][8]);
		assertEquals("", jeu.poserJeton(1, 12, 8, 7));
		// construireSegments must run first, since calculeSommeMots reads the segments it builds.
		jeu.construireSegments();
		// AB across, AC down.
		assertEquals(1 + 3 + 1 + 4, jeu.calculeSommeMots(jeu.segments));
	}

	@Test
	public void unBlocNeSePosePasSurDesCasesPriseEtUneLigneTourneEnColonne() throws Exception {
		final MotmyIHM[] m = lance(null);
		final MotmyIHM ihm = m[0];
		final Jeton a = new Jeton(901, 1, "", "A", false);
		final Jeton b = new Jeton(902, 1, "", "B", false);
		final Jeton x = new Jeton(903, 1, "", "X", false);
		edt(() -> {
			ihm.jeu.grille[7][7] = a;
			ihm.jeu.grille[7][8] = b;
			ihm.jeu.grille[3][5] = x;
			// From (7,7), the horizontal scan collects A and B, while the vertical scan finds only
			// A.
			final ArrayList<Jeton> ligne = MotmyIHM.creerMatriceJ(ihm.jeu.grille, new ArrayList<Jeton>(), 7, 7, true, false, MotmyIHM.modeDirectionDouble);
			assertEquals(Arrays.asList(a, b), ligne);
			assertEquals(Arrays.asList(a), MotmyIHM.creerMatriceJ(ihm.jeu.grille, new ArrayList<Jeton>(), 7, 7, false, true, MotmyIHM.modeDirectionDouble));
			ihm.jetonsSelectionnes = ligne;
			ihm.selectionJetons = new Jeton[][] { { a, b } };
			ihm.departDePlaquette = false;
			ihm.cibleEstPlaquette = false;
			ihm.departY = 7;
			ihm.departX = 7;
			// With arguments (4,3) the two-tile row would cover (3,4) and (3,5), and X holds
			// (3,5), so it is refused. With (8,7) it covers (7,8), which B itself is leaving, and
			// (7,9), so it is allowed.
			assertFalse(ihm.peutPoserMatriceDrag(4, 3));
			assertTrue(ihm.peutPoserMatriceDrag(8, 7));
			// Switching modeDepot from 1 to 2 turns the row into a column. The selection becomes
			// two rows of one tile, and the grid is left untouched.
			ihm.modeDepot = 1;
			ihm.dropActionChanged(true, false);
			assertEquals(2, ihm.modeDepot);
			assertEquals(2, ihm.selectionJetons.length);
			assertEquals(a, ihm.selectionJetons[0][0]);
			assertEquals(b, ihm.selectionJetons[1][0]);
			assertNull(ihm.jeu.grille[8][7]);
		});
	}

	@Test
	public void uneLignePriseAvecCtrlTombeEnColonneQuandMajEstPresseePendantLeGlisser() throws Exception {
		final MotmyIHM ihm = aSonTour(lance(null));
		final Jeton[] l = { new Jeton(901, 1, "", "A", false), new Jeton(902, 1, "", "B", false), new Jeton(903, 1, "", "C", false) };
		final JTextField saisie = trouve(ihm.panelChat, JTextField.class, null);
		Attente.jusqua("chat shown", () -> saisie.isShowing());
		edt(() -> {
			for (int j = 0; j < 3; j++) {
				ihm.jeu.joueurs[ihm.jeu.joueur_tour].plaquette.tab_jetons.add(l[j]);
				// The three tiles are added both to the player's rack data and to row 4 of the
				// displayed rack.
				ihm.plaquetteJetons[4][j] = l[j];
			}
			// A Ctrl press at y = 4 × hauteurCase + 1 falls on rack row 4 and takes the whole row.
			ihm.panneauPlaquette.dispatchEvent(new MouseEvent(ihm.panneauPlaquette, MouseEvent.MOUSE_PRESSED, 0,
					InputEvent.CTRL_DOWN_MASK, 1, 4 * ihm.hauteurCase + 1, 1, false, MouseEvent.BUTTON1));
			// Shift is pressed mid-drag on the chat field, which turns the held row into a column.
			saisie.dispatchEvent(new KeyEvent(saisie, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK,
					KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
			ihm.colonneCible = 7;
			ihm.ligneCible = 7;
			ihm.panneauPlaquette.dispatchEvent(new MouseEvent(ihm.panneauPlaquette, MouseEvent.MOUSE_RELEASED, 0,
					InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, 1, 4 * ihm.hauteurCase + 1, 1, false, MouseEvent.BUTTON1));
			// Dropped at (7,7) as a column, the tiles fill rows 7, 8 and 9 of column 7, and (7,8)
			// stays empty.
			assertEquals(Arrays.asList(l), Arrays.asList(ihm.jeu.grille[7][7], ihm.jeu.grille[8][7], ihm.jeu.grille[9][7]));
			assertNull(ihm.jeu.grille[7][8]);
			// A grid row taken with Ctrl and turned with Shift goes back to the rack whole, as a column.
			for (int j = 0; j < 3; j++) {
				ihm.jeu.grille[7 + j][7] = null;
				// The tiles are moved onto grid row 2, columns 5 to 7, for the reverse drag.
				ihm.jeu.grille[2][5 + j] = l[j];
			}
			ihm.panneauGrille.dispatchEvent(new MouseEvent(ihm.panneauGrille, MouseEvent.MOUSE_PRESSED, 0,
					InputEvent.CTRL_DOWN_MASK, 5 * ihm.largeurCase + 1, 2 * ihm.hauteurCase + 1, 1, false, MouseEvent.BUTTON1));
			saisie.dispatchEvent(new KeyEvent(saisie, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK,
					KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
			ihm.cibleEstPlaquette = true;
			// The target is rack column 11, row 0. The turned row lands as a column in rows 0 to
			// 2.
			ihm.colonneCible = 11;
			ihm.ligneCible = 0;
			ihm.panneauGrille.dispatchEvent(new MouseEvent(ihm.panneauGrille, MouseEvent.MOUSE_RELEASED, 0,
					InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1));
			assertEquals(Arrays.asList(l), Arrays.asList(ihm.plaquetteJetons[0][11], ihm.plaquetteJetons[1][11], ihm.plaquetteJetons[2][11]));
			assertEquals(Arrays.asList(null, null, null), Arrays.asList(ihm.jeu.grille[2]).subList(5, 8));
		});
	}

	@Test
	public void lesDialoguesDuJokerEtDeLEchangeMontrentLImageDuTheme() throws Exception {
		// Reads the pixel at (2,2) of the theme's game menu background.
		final int fond = ((BufferedImage) ThemeManager.theme.imageFondPartieMenu().getImage()).getRGB(2, 2);
		edt(() -> {
			for (JDialog d : new JDialog[] { new ChoixJ(null, true, "A"), new Echange(null, true, new Plaquette()) }) {
				final BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
				// Each dialog's first component is painted into a 100×100 image, and the same
				// pixel must match the theme background.
				d.getContentPane().getComponent(0).paint(image.getGraphics());
				assertEquals(fond, image.getRGB(2, 2));
			}
		});
	}
}
