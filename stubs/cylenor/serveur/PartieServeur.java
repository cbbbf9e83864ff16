package cylenor.serveur;

import cylenor.ApercuPartie;

/**
 * Stand-in of the game server (not a real server): one game kept in memory by ServeurBouchon.
 * Every call comes with the server's lock held.
 */
public abstract class PartieServeur {

	protected final ServeurBouchon serveur;
	public final int id;
	public final String jeu;

	protected PartieServeur(final ServeurBouchon serveur, final int id, final String jeu, final int idCreateur) {
		this.serveur = serveur;
		this.id = id;
		this.jeu = jeu;
	}

	/** Handles a game command (ConstantesGlobal.CMD_*) sent by a client. */
	public abstract void commande(int idClient, String commande, String trame);

	/** The client's connection is lost. */
	public abstract void deconnecte(int idClient);

	/** Tells whether the player has a seat in this game. */
	public abstract boolean contientJoueur(int idClient);

	/** The game's entry in the games list. */
	public abstract ApercuPartie apercu();
}
