/*
 * Checks where game windows go and how they report their size. With partiesOnglets "O", games
 * share one PartiesOnglets window whose tab ids follow the opening order and lose a game when it
 * closes. With partiesDansLobby also "O", the tabs sit in the lobby's own strip. With "N", each
 * game has its own JFrame, and resizing it writes "width,height" to resolutionPartie. ouvre
 * creates a Motmy game on the server, reads its id from the acknowledgement and opens it through
 * the lobby.
 */
package cylenor.ihm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import cylenor.Attente;
import cylenor.AvecServeur;
import cylenor.Balises;
import cylenor.ConstantesGlobal;
import cylenor.ConstantesJeux;
import cylenor.Options;
import cylenor.ihm.lobby.Lobby;
import cylenor.ihm.lobby.Onglets;
import cylenor.ihm.lobby.PartiesOnglets;

/** Job 23: games in one tab window, and the size of a game window kept in the options. */
public class FenetresPartieTest extends AvecServeur {

	/**
	 * A new lobby is connected before each test by connecte.
	 */
	Lobby lobby;

	@Before
	public void connecte() throws Exception {
		lobby = client("joueur1");
	}

	MotmyIHM ouvre() throws Exception {
		lobby.connexion.envoiCommande(ConstantesGlobal.creer_partie(ConstantesJeux.MOTMY, "joueur1"), true);
		// The new game's id is the value of the BALISE_ID_PARTIE tag in the creation
		// acknowledgement.
		final int id = Integer.parseInt(Balises.getValeurBalise(
				lobby.connexion.attendreAcquittement(ConstantesGlobal.CODE_ACQUITTEMENT_PARTIE, 10), ConstantesGlobal.BALISE_ID_PARTIE));
		lobby.ouvrirPartie(ConstantesJeux.MOTMY, id);
		final MotmyIHM m = (MotmyIHM) lobby.partiesOuvertes.get(id);
		// Waits for the configuration screen so the game's window or tab exists before the test
		// inspects it.
		Attente.jusqua("configuration screen", () -> m.configPartie != null);
		return m;
	}

	@Test
	public void deuxPartiesPartagentLaFenetreAOngletsEtLeChangementDOngletCacheLAutre() throws Exception {
		lobby.options.put(Options.partiesOnglets, "O");
		final MotmyIHM m1 = ouvre();
		final MotmyIHM m2 = ouvre();
		assertTrue(m1.fenetrePartie instanceof PartiesOnglets);
		assertSame(m1.fenetrePartie, m2.fenetrePartie);
		final PartiesOnglets po = (PartiesOnglets) m1.fenetrePartie;
		// Tab ids are listed in the order the games were opened.
		assertEquals(Arrays.asList(m1.idPartie, m2.idPartie), po.onglets.listeIdOnglets());
		// Selecting a tab sets that game's affichageActif and clears the other's.
		edt(() -> po.onglets.ouvrirOnglet(m1.idPartie));
		assertTrue(m1.affichageActif);
		assertFalse(m2.affichageActif);
		edt(() -> po.onglets.ouvrirOnglet(m2.idPartie));
		assertFalse(m1.affichageActif);
		assertTrue(m2.affichageActif);
		// Closing m2 removes only its tab.
		edt(() -> m2.fermerPartie());
		assertEquals(Arrays.asList(m1.idPartie), po.onglets.listeIdOnglets());
	}

	@Test
	public void lesOngletsDesPartiesDansLeLobbyMontrentLaPartieChoisie() throws Exception {
		lobby.options.put(Options.partiesOnglets, "O");
		lobby.options.put(Options.partiesDansLobby, "O");
		final MotmyIHM m1 = ouvre();
		final MotmyIHM m2 = ouvre();
		// The lobby's own tab strip is the Onglets component named onglets_lobby.
		final Onglets ongletsLobby = trouve(lobby, Onglets.class, "onglets_lobby");
		Attente.jusqua("strip shown in the lobby", ongletsLobby::isShowing);
		assertEquals(Arrays.asList(m1.idPartie, m2.idPartie), ongletsLobby.listeIdOnglets());
		edt(() -> ongletsLobby.ouvrirOnglet(m1.idPartie));
		assertTrue(m1.affichageActif);
		assertFalse(m2.affichageActif);
		edt(() -> m1.fermerPartie());
		assertEquals(Arrays.asList(m2.idPartie), ongletsLobby.listeIdOnglets());
	}

	@Test
	public void uneFenetreRedimensionneeGardeSaTailleDansLesOptions() throws Exception {
		lobby.options.put(Options.partiesOnglets, "N");
		final MotmyIHM m = ouvre();
		final JFrame fenetre = (JFrame) m.fenetrePartie;
		// invokeAndWait applies the resize on the event thread before the wait starts.
		SwingUtilities.invokeAndWait(() -> fenetre.setSize(new Dimension(900, 700)));
		Attente.jusqua("size kept", () -> lobby.options.get(Options.resolutionPartie).equals("900,700"));
	}

	/** A rummy window resized: its size is kept on the event thread, not beside a task running there. */
	@Test
	public void uneFenetreDeRummyRedimensionneeGardeSaTailleSurLeFilDesEvenements() throws Exception {
		lobby.options.put(Options.partiesOnglets, "N");
		// Starts from "800,600" so a missing write cannot be mistaken for a successful one.
		lobby.options.put(Options.resolutionPartie, "800,600");
		lobby.connexion.envoiCommande(ConstantesGlobal.creer_partie(ConstantesJeux.RUMMY, "joueur1"), true);
		final int id = Integer.parseInt(Balises.getValeurBalise(
				lobby.connexion.attendreAcquittement(ConstantesGlobal.CODE_ACQUITTEMENT_PARTIE, 10), ConstantesGlobal.BALISE_ID_PARTIE));
		lobby.ouvrirPartie(ConstantesJeux.RUMMY, id);
		final JFrame[] fenetre = new JFrame[1];
		Attente.jusqua("rummy window", () -> {
			for (Window w : Window.getWindows()) {
				// The rummy window is found by its class, since no title is checked.
				if (w instanceof cylenor.ihm.a.JFramePartie && w.isShowing()) {
					fenetre[0] = (JFrame) w;
				}
			}
			return fenetre[0] != null;
		});
		final String[] pendant = new String[1];
		edt(() -> {
			fenetre[0].setSize(new Dimension(900, 700));
			// The resize event is dispatched directly so the listener runs inside this same task.
			fenetre[0].dispatchEvent(new ComponentEvent(fenetre[0], ComponentEvent.COMPONENT_RESIZED));
			try {
				// Sleeping inside the task keeps the event thread busy, so a save queued on it
				// cannot run yet. pendant captures the option at that moment.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			pendant[0] = lobby.options.get(Options.resolutionPartie);
		});
		// The option is still the old value while the task runs, and it changes only afterwards.
		assertEquals("800,600", pendant[0]);
		Attente.jusqua("size kept", () -> lobby.options.get(Options.resolutionPartie).equals("900,700"));
	}
}
