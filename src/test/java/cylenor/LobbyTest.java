/*
 * Covers connecting and the lobby lists. Two clients must see each other, and one that quits must
 * leave the other's list and close the profile shown of it. A port with no server must be refused
 * with an IOException. The default game filters must keep or drop game previews by game name and
 * status.
 */
package cylenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.Test;

import cylenor.ihm.lobby.Lobby;

/** Job 1 and 2: logging in, the lists, the filter list. */
public class LobbyTest extends AvecServeur {


	/**
	 * Scans l.connectes for an exact pseudo. Attente.jusqua conditions call it repeatedly until
	 * the list has caught up.
	 */
	static boolean liste(Lobby l, String pseudo) {
		for (InfosConnecte ic : l.connectes) {
			if (ic.getPseudo().equals(pseudo)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void deuxClientsSeVoientEtUnDepartRetireLeJoueur() throws Exception {
		final Lobby j1 = client("joueur1");
		final Lobby j2 = client("joueur2");
		// Each login gets its own id from the server.
		assertTrue(j1.idLogin != j2.idLogin);
		Attente.jusqua("joueur2 listed by joueur1", () -> liste(j1, "joueur2"));
		Attente.jusqua("joueur1 listed by joueur2", () -> liste(j2, "joueur1"));
		// j2 opens joueur1's profile; it must close when j2 quits.
		final Window profil = DialoguesTest.profil(j2, j1.idLogin);
		edt(j2::quitter);
		clients.remove(j2);
		Attente.jusqua("joueur2 gone from joueur1's list", () -> !liste(j1, "joueur2"));
		assertFalse("the profile closes with its client", profil.isDisplayable());
	}

	@Test
	public void unPortSansServeurEstRefuse() throws IOException {
		final int port;
		// Binding port 0 obtains a free port, and the try block releases it. This leaves a port
		// where no server listens when the Lobby connects.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		try {
			new Lobby("localhost", port, "joueur1");
			fail("no server listens there");
		} catch (IOException e) {
			// The start says so in a dialog and stops.
		}
	}

	@Test
	public void lesFiltresNeGardentQueLesPartiesAcceptees() {
		final ArrayList<FiltrePartie> filtres = FiltrePartie.getdefautFiltres();
		final ApercuPartie rummy = new ApercuPartie(1, 4, "60", ConstantesJeux.RUMMY, "a", 1, false, ApercuPartie.STATUT_CREATION, "", "");
		final ApercuPartie motmy = new ApercuPartie(2, 2, "60", ConstantesJeux.MOTMY, "b", 2, false, ApercuPartie.STATUT_ATTENTE, "", "");
		// The first default filter accepts every preview, whatever its game and status.
		assertTrue(Lobby.accepte(filtres.get(0), rummy));
		assertTrue(Lobby.accepte(filtres.get(0), motmy));
		// The filter at index 3 keeps a game in STATUT_CREATION but drops one in STATUT_ATTENTE.
		final FiltrePartie nonDebutees = filtres.get(3);
		assertTrue(Lobby.accepte(nonDebutees, rummy));
		assertFalse(Lobby.accepte(nonDebutees, motmy));
		// The filter at index 4 keeps a game in STATUT_EN_COURS.
		assertTrue(Lobby.accepte(filtres.get(4), new ApercuPartie(2, 2, "60", ConstantesJeux.MOTMY, "b", 3, false, ApercuPartie.STATUT_EN_COURS, "", "")));
		// The filter at index 7 is labelled Speedy Rummy and rejects an ordinary rummy preview.
		final FiltrePartie speedy = filtres.get(7);
		assertEquals("Speedy Rummy", speedy.toString());
		assertFalse(Lobby.accepte(speedy, rummy));
	}
}
