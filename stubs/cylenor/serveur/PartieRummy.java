package cylenor.serveur;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;

import cylenor.ApercuPartie;
import cylenor.Balises;
import cylenor.ConstantesGlobal;
import cylenor.ConstantesJeux;
import cylenor.InfosConnecte;
import cylenor.rummy.EchangeJeuRummy;
import cylenor.rummy.JetonRummy;
import cylenor.rummy.JeuRummy;
import cylenor.rummy.JoueurRummy;
import cylenor.rummy.PiocheRummy;
import cylenor.rummy.ValideJeuRummy;

/**
 * Stand-in of the game server (not a real server): one rummy game (the four variants) kept in
 * memory. It checks no rummy combination: a validation from the player on turn is kept as it is,
 * a validation that lays nothing draws a tile, the first rack emptied wins, and the others' points
 * are the values left in their racks. With an empty bag, the game ends after a round in which no
 * tile was laid.
 */
public class PartieRummy extends PartieServeur {

	/** Tiles dealt to each player at the start. */
	static final int JETONS_DISTRIBUES = 14;

	/** The game's state, as the clients get it. */
	final JeuRummy partie;

	/** Clients that have the game's window open (connexionPartie without deconnexionPartie). */
	final LinkedHashSet<Integer> clients = new LinkedHashSet<Integer>();

	/** The bag of the running game. */
	PiocheRummy pioche;

	/** Time the current turn started, in milliseconds. */
	long debutTour;

	/** Validations in a row that laid nothing while the bag was empty. */
	int toursSansPose;

	public PartieRummy(final ServeurBouchon serveur, final int id, final String jeu, final int idCreateur) {
		super(serveur, id, jeu, idCreateur);
		partie = new JeuRummy(jeu, BigInteger.valueOf(id), "", 2);
		partie.joueurs[0] = nouveauJoueur(idCreateur);
	}

	/** Seats of a variant: Rummy Defi 2, Speedy Rummy 3, Crazy Rummy 4, Rummy 6 (as a/ConfigPartie offers). */
	static int placesMax(final String type) {
		if (ConstantesJeux.RUMMY_DEFI.equals(type)) {
			return 2;
		}
		if (ConstantesJeux.SPEEDY_RUMMY.equals(type)) {
			return 3;
		}
		if (ConstantesJeux.CRAZY_RUMMY.equals(type)) {
			return 4;
		}
		return JeuRummy.NB_PLACES_MAX;
	}

	JoueurRummy nouveauJoueur(final int idClient) {
		final InfosConnecte ic = serveur.getJoueur(idClient);
		return new JoueurRummy(idClient, ic == null ? "?" : ic.getPseudo(), ic == null ? InfosConnecte.defautAvatar : ic.getAvatar());
	}

	static int entier(final String texte) {
		try {
			return Integer.parseInt(texte.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	@Override
	public void commande(final int idClient, final String commande, final String trame) {
		final int place = partie.rechercheJoueur(idClient);
		final boolean hote = place == 0;
		switch (commande) {
		case ConstantesGlobal.CMD_CONNEXION_PARTIE:
			clients.add(idClient);
			if (partie.voteEnCours && place != -1 && place == partie.disconnectedPlayer) {
				fermeVote();
			}
			break;
		case ConstantesGlobal.CMD_DECONNEXION_PARTIE:
			clients.remove(idClient);
			quitte(idClient);
			return;
		case ConstantesGlobal.CMD_REJOINDRE:
			if (!rejoindre(idClient, entier(Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_VALEUR)),
					Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_MDP))) {
				return;
			}
			break;
		case ConstantesGlobal.CMD_EST_PRET:
			if (place == -1 || partie.commencee) {
				return;
			}
			partie.joueurs[place].pret = !partie.joueurs[place].pret;
			break;
		case ConstantesGlobal.CMD_EXCLURE_PARTIE:
			final int position = entier(Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_VALEUR));
			if (partie.commencee || position < 0 || position >= partie.joueurs.length || partie.joueurs[position] == null) {
				return;
			}
			if (position != place && !hote) {
				erreur(idClient, ConstantesGlobal.ERREUR_NON_HOTE);
				return;
			}
			libere(position);
			break;
		case ConstantesGlobal.CMD_LANCER_PARTIE:
			if (partie.commencee) {
				return;
			}
			if (!hote) {
				erreur(idClient, ConstantesGlobal.ERREUR_NON_HOTE);
				return;
			}
			for (int i = 0; i < partie.nbJoueurs; i++) {
				if (partie.joueurs[i] == null || !partie.joueurs[i].pret) {
					erreur(idClient, ConstantesGlobal.ERREUR_PARTIE_INCOMPLETE);
					return;
				}
			}
			demarre();
			break;
		case ConstantesGlobal.CMD_CHANGER_REGLES:
			if (partie.commencee) {
				return;
			}
			if (!hote) {
				erreur(idClient, ConstantesGlobal.ERREUR_NON_HOTE);
				return;
			}
			changeRegle(Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_NOM), Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_VALEUR));
			break;
		case ConstantesGlobal.CMD_MONTRER_COUP:
			if (enJeu() && place == partie.joueurCourant) {
				final String coup = ConstantesGlobal.montrerCoup(id, ConstantesGlobal.getDonnees(trame));
				for (int c : clients) {
					if (c != idClient) {
						serveur.envoi(c, coup);
					}
				}
			}
			return;
		case ConstantesGlobal.CMD_VALIDATION:
			if (!enJeu() || partie.voteEnCours || place != partie.joueurCourant) {
				erreur(idClient, ConstantesGlobal.ERREUR_PAS_VOTRE_TOUR);
				return;
			}
			valide(place, ValideJeuRummy.loadFromText(ConstantesGlobal.getDonnees(trame)));
			break;
		case ConstantesGlobal.CMD_CHOIX_VOTE:
			if (!partie.voteEnCours || place == -1 || place == partie.disconnectedPlayer || partie.joueurs[place].abandonne) {
				return;
			}
			partie.joueurs[place].vote = entier(Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_VALEUR));
			verifieVote();
			break;
		case ConstantesGlobal.CMD_VOTE_RECOMMENCER:
			if (!partie.terminee || place == -1) {
				return;
			}
			partie.joueurs[place].rejouer = true;
			verifieRejouer();
			break;
		default:
			return;
		}
		envoiEtat();
		serveur.majParties();
	}

	boolean enJeu() {
		return partie.commencee && !partie.terminee;
	}

	void erreur(final int idClient, final String code) {
		serveur.envoi(idClient, ConstantesGlobal.erreurPartie(id, code));
	}

	/** Sends each client of the game its view of the state. */
	void envoiEtat() {
		partie.tempsRestant = entier(partie.regles.get("temps")) - (System.currentTimeMillis() - debutTour) / 1000;
		for (int c : clients) {
			serveur.envoi(c, ConstantesGlobal.etatPartie(id, new EchangeJeuRummy(partie, c).createText()));
		}
	}

	boolean rejoindre(final int idClient, final int position, final String mdp) {
		if (partie.contientJoueur(idClient)) {
			return false;
		}
		if (partie.commencee) {
			erreur(idClient, ConstantesGlobal.ERREUR_PARTIE_PLEINE);
			return false;
		}
		final String motDePasse = partie.regles.get("password");
		if (!motDePasse.equals("") && !motDePasse.equals(mdp)) {
			erreur(idClient, ConstantesGlobal.ERREUR_MOT_DE_PASSE);
			return false;
		}
		int place = -1;
		if (position >= 0 && position < partie.nbJoueurs && partie.joueurs[position] == null) {
			place = position;
		}
		for (int i = 0; i < partie.nbJoueurs && place == -1; i++) {
			if (partie.joueurs[i] == null) {
				place = i;
			}
		}
		if (place == -1) {
			erreur(idClient, ConstantesGlobal.ERREUR_PARTIE_PLEINE);
			return false;
		}
		partie.joueurs[place] = nouveauJoueur(idClient);
		return true;
	}

	/** Frees a seat and moves the players after it up, so that seat 0 (the host) stays taken. */
	void libere(final int place) {
		partie.joueurs[place] = null;
		compacte();
	}

	/** Moves the players up to the first seats, in their order. */
	void compacte() {
		int j = 0;
		for (int i = 0; i < partie.joueurs.length; i++) {
			final JoueurRummy joueur = partie.joueurs[i];
			partie.joueurs[i] = null;
			if (joueur != null) {
				partie.joueurs[j++] = joueur;
			}
		}
	}

	void changeRegle(final String nom, final String valeur) {
		partie.regles.put(nom, valeur);
		if (nom.equals("type_jeu") || nom.equals("nb_joueurs")) {
			final int max = placesMax(partie.regles.get("type_jeu"));
			final int nb = Math.max(2, Math.min(max, entier(partie.regles.get("nb_joueurs"))));
			partie.regles.put("nb_joueurs", String.valueOf(nb));
			partie.nbJoueurs = nb;
			for (int i = nb; i < partie.joueurs.length; i++) {
				partie.joueurs[i] = null;
			}
		}
	}

	/** Start: a shuffled bag, the racks dealt, the first turn to seat 0. */
	void demarre() {
		pioche = new PiocheRummy();
		pioche.melanger();
		partie.grille = new JetonRummy[JeuRummy.LIGNES_GRILLE][JeuRummy.COLONNES_GRILLE];
		partie.grilleInitiale = partie.copieGrille();
		partie.jetonsMarques = new ArrayList<JetonRummy>();
		for (int i = 0; i < partie.nbJoueurs; i++) {
			final JoueurRummy j = partie.joueurs[i];
			j.plaquette.jetons = new ArrayList<JetonRummy>();
			for (int k = 0; k < JETONS_DISTRIBUES; k++) {
				j.plaquette.jetons.add(pioche.piocher());
			}
			j.abandonne = false;
			j.points = 0;
			j.quitter = false;
			j.rejouer = false;
			j.vote = 0;
		}
		partie.commencee = true;
		partie.terminee = false;
		partie.voteEnCours = false;
		partie.state = 0;
		partie.disconnectedPlayer = -1;
		partie.idGagnant = -1;
		partie.message = "";
		partie.texteResultat = "";
		partie.joueurCourant = 0;
		toursSansPose = 0;
		debutTour = System.currentTimeMillis();
	}

	/**
	 * Keeps the grid the player on turn proposes. Only tiles of the previous grid or of his rack
	 * are kept on it; tiles he took off the grid go to his rack.
	 */
	void valide(final int place, final ValideJeuRummy v) {
		final JoueurRummy joueur = partie.joueurs[place];
		final HashMap<Integer, JetonRummy> grilleAvant = new HashMap<Integer, JetonRummy>();
		for (JetonRummy[] ligne : partie.grille) {
			for (JetonRummy j : ligne) {
				if (j != null) {
					grilleAvant.put(j.id, j);
				}
			}
		}
		final HashMap<Integer, JetonRummy> plaquette = new HashMap<Integer, JetonRummy>();
		for (JetonRummy j : joueur.plaquette.jetons) {
			plaquette.put(j.id, j);
		}
		final JetonRummy[][] grille = new JetonRummy[JeuRummy.LIGNES_GRILLE][JeuRummy.COLONNES_GRILLE];
		final ArrayList<JetonRummy> poses = new ArrayList<JetonRummy>();
		for (int i = 0; i < grille.length && i < v.grille.length; i++) {
			for (int k = 0; k < grille[i].length && k < v.grille[i].length; k++) {
				final JetonRummy j = v.grille[i][k];
				if (j == null) {
					continue;
				}
				if (grilleAvant.containsKey(j.id)) {
					grille[i][k] = grilleAvant.remove(j.id);
				} else if (plaquette.containsKey(j.id)) {
					grille[i][k] = plaquette.remove(j.id);
					poses.add(grille[i][k]);
				}
			}
		}
		joueur.plaquette.jetons.removeAll(poses);
		joueur.plaquette.jetons.addAll(grilleAvant.values());
		partie.grille = grille;
		partie.grilleInitiale = partie.copieGrille();
		partie.jetonsMarques = poses;

		if (poses.isEmpty()) {
			final JetonRummy pioche = this.pioche.piocher();
			if (pioche != null) {
				joueur.plaquette.jetons.add(pioche);
				partie.message = joueur.nom + " pioche un jeton.";
			} else {
				toursSansPose++;
				partie.message = joueur.nom + " passe son tour.";
			}
		} else {
			toursSansPose = 0;
			partie.message = joueur.nom + " pose " + poses.size() + " jeton(s).";
		}

		if (joueur.plaquette.jetons.isEmpty()) {
			termine(joueur);
		} else if (this.pioche.estVide() && toursSansPose >= joueursActifs().size()) {
			termine(null);
		} else {
			tourSuivant();
		}
	}

	/** Seated players still playing. */
	ArrayList<JoueurRummy> joueursActifs() {
		final ArrayList<JoueurRummy> actifs = new ArrayList<JoueurRummy>();
		for (int i = 0; i < partie.nbJoueurs; i++) {
			if (partie.joueurs[i] != null && !partie.joueurs[i].abandonne) {
				actifs.add(partie.joueurs[i]);
			}
		}
		return actifs;
	}

	void tourSuivant() {
		for (int k = 1; k <= partie.nbJoueurs; k++) {
			final int i = (partie.joueurCourant + k) % partie.nbJoueurs;
			if (partie.joueurs[i] != null && !partie.joueurs[i].abandonne) {
				partie.joueurCourant = i;
				break;
			}
		}
		debutTour = System.currentTimeMillis();
	}

	/**
	 * Ends the game: each player's points are the values left in his rack; the winner is the given
	 * player, or the active player with the fewest points.
	 */
	void termine(final JoueurRummy vainqueur) {
		final ArrayList<JoueurRummy> joueurs = new ArrayList<JoueurRummy>();
		for (int i = 0; i < partie.nbJoueurs; i++) {
			final JoueurRummy j = partie.joueurs[i];
			if (j != null) {
				j.points = 0;
				for (JetonRummy jeton : j.plaquette.jetons) {
					j.points += jeton.valeur;
				}
				joueurs.add(j);
			}
		}
		final JoueurRummy gagnant = vainqueur != null ? vainqueur : Collections.min(joueursActifs());
		partie.idGagnant = gagnant.idClient;
		partie.texteResultat = gagnant.nom + " gagne la partie.";
		partie.terminee = true;
		// The ranking gets what the end panel (FinPartie) shows: the winner's bonus for the table
		// size, and -i for the player at index i of JoueurRummy's order.
		Collections.sort(joueurs);
		for (int i = 0; i < joueurs.size(); i++) {
			final JoueurRummy j = joueurs.get(i);
			serveur.enregistreResultat(partie.regles.get("type_jeu"), j.idClient,
					j == gagnant ? new int[] { 1, 1, 1, 3, 5, 6, 7 }[partie.nbJoueurs] : -i, j == gagnant);
		}
	}

	/** A player leaves the game's window (or his connection is lost). */
	void quitte(final int idClient) {
		final int place = partie.rechercheJoueur(idClient);
		if (!partie.commencee) {
			if (place != -1) {
				libere(place);
			}
		} else if (!partie.terminee) {
			if (partie.voteEnCours) {
				verifieVote();
			} else if (place != -1 && !partie.joueurs[place].abandonne) {
				partie.voteEnCours = true;
				partie.state = JeuRummy.VOTE_JOUEUR_DECONNECTE;
				partie.disconnectedPlayer = place;
				for (JoueurRummy j : partie.joueurs) {
					if (j != null) {
						j.vote = 0;
					}
				}
			}
		} else if (place != -1) {
			partie.joueurs[place].quitter = true;
			verifieRejouer();
		}
		if (clients.isEmpty()) {
			serveur.retirePartie(this);
			return;
		}
		envoiEtat();
		serveur.majParties();
	}

	@Override
	public void deconnecte(final int idClient) {
		if (clients.remove(idClient) || partie.contientJoueur(idClient)) {
			quitte(idClient);
		}
	}

	void fermeVote() {
		partie.voteEnCours = false;
		partie.state = 0;
		partie.disconnectedPlayer = -1;
		for (JoueurRummy j : partie.joueurs) {
			if (j != null) {
				j.vote = 0;
			}
		}
	}

	/**
	 * When every player still there has voted, the most chosen answer applies (a tie waits):
	 * continue removes the player from the game, wait keeps the game until he comes back, cancel
	 * ends it without a winner.
	 */
	void verifieVote() {
		final int[] voix = new int[JeuRummy.CHOIX_ANNULER + 1];
		for (int i = 0; i < partie.nbJoueurs; i++) {
			final JoueurRummy j = partie.joueurs[i];
			if (j == null || j.abandonne || i == partie.disconnectedPlayer || !clients.contains(j.idClient)) {
				continue;
			}
			if (j.vote < JeuRummy.CHOIX_CONTINUER || j.vote > JeuRummy.CHOIX_ANNULER) {
				return;
			}
			voix[j.vote]++;
		}
		int choix = JeuRummy.CHOIX_ATTENDRE;
		if (voix[JeuRummy.CHOIX_CONTINUER] > voix[choix] && voix[JeuRummy.CHOIX_CONTINUER] > voix[JeuRummy.CHOIX_ANNULER]) {
			choix = JeuRummy.CHOIX_CONTINUER;
		} else if (voix[JeuRummy.CHOIX_ANNULER] > voix[choix] && voix[JeuRummy.CHOIX_ANNULER] > voix[JeuRummy.CHOIX_CONTINUER]) {
			choix = JeuRummy.CHOIX_ANNULER;
		}
		final JoueurRummy parti = partie.joueurs[partie.disconnectedPlayer];
		fermeVote();
		if (choix == JeuRummy.CHOIX_CONTINUER) {
			parti.abandonne = true;
			partie.message = parti.nom + " a quitté la partie.";
			if (joueursActifs().size() < 2) {
				termine(joueursActifs().isEmpty() ? parti : joueursActifs().get(0));
			} else if (partie.joueurs[partie.joueurCourant] == parti) {
				tourSuivant();
			}
		} else if (choix == JeuRummy.CHOIX_ANNULER) {
			partie.terminee = true;
			partie.idGagnant = -1;
			partie.texteResultat = "Partie annulée.";
		} else {
			partie.message = "En attente du retour de " + parti.nom + ".";
		}
	}

	/**
	 * When every player still there has voted to replay, the game goes back to its configuration
	 * with them.
	 */
	void verifieRejouer() {
		for (int i = 0; i < partie.joueurs.length; i++) {
			final JoueurRummy j = partie.joueurs[i];
			if (j != null && !j.quitter && !j.abandonne && clients.contains(j.idClient) && !j.rejouer) {
				return;
			}
		}
		for (int i = 0; i < partie.joueurs.length; i++) {
			final JoueurRummy j = partie.joueurs[i];
			if (j != null && (j.quitter || j.abandonne || !clients.contains(j.idClient))) {
				partie.joueurs[i] = null;
			}
		}
		compacte();
		for (int i = 0; i < partie.joueurs.length; i++) {
			final JoueurRummy j = partie.joueurs[i];
			if (j != null) {
				partie.joueurs[i] = new JoueurRummy(j.idClient, j.nom, j.avatar);
			}
		}
		partie.commencee = false;
		partie.terminee = false;
		partie.idGagnant = -1;
		partie.message = "";
		partie.texteResultat = "";
		partie.grille = new JetonRummy[JeuRummy.LIGNES_GRILLE][JeuRummy.COLONNES_GRILLE];
		partie.grilleInitiale = partie.copieGrille();
		partie.jetonsMarques = new ArrayList<JetonRummy>();
		pioche = null;
	}

	@Override
	public boolean contientJoueur(final int idClient) {
		return partie.contientJoueur(idClient);
	}

	@Override
	public ApercuPartie apercu() {
		final StringBuilder noms = new StringBuilder();
		for (int i = 0; i < partie.nbJoueurs; i++) {
			if (partie.joueurs[i] != null) {
				noms.append(noms.length() == 0 ? "" : ", ").append(partie.joueurs[i].nom);
			}
		}
		final int statut = !partie.commencee ? ApercuPartie.STATUT_CREATION
				: partie.terminee ? ApercuPartie.STATUT_TERMINEE : ApercuPartie.STATUT_EN_COURS;
		return new ApercuPartie(partie.nbJoueurs(), partie.nbJoueurs, partie.regles.get("temps"), partie.regles.get("type_jeu"),
				noms.toString(), id, !partie.regles.get("password").equals(""), statut, "rummy_" + id, "");
	}
}
