package cylenor;

import java.io.Serializable;
import java.util.ArrayList;

import cylenor.ihm.lobby.Lobby;

/**
 * Filtre pour les parties
 */
public class FiltrePartie implements Comparable<FiltrePartie>, Serializable {

/**
* champ serialVersionUID du FiltrePartie
**/
    private static final long serialVersionUID = 1;
    /**
     * Filters compare and are equal by this name only. The criteria lists play no part in
     * compareTo or equals.
     */
    public String name;
    ArrayList<String> games;
    ArrayList<Integer> durations;
    ArrayList<String> statuses;
    ArrayList <String> playerCounts;

    /**
    * Constructeur du FiltrePartie, reprend les critères
    * du premier filtre par défaut
    **/
    public FiltrePartie() {
        this.name="";
// This builds the whole default list and keeps only the criteria of entry 0, "Toutes les parties".
// So a new filter accepts every game, every duration, all four statuses and player counts "2" to
// "6".
FiltrePartie filtreDefaut = getdefautFiltres().get(0);
        this.games = filtreDefaut.games;
        this.durations = filtreDefaut.durations;
        this.statuses = filtreDefaut.statuses;
        this.playerCounts = filtreDefaut.playerCounts;
    }


    /**
    * Boolean permettant de savoir si le filtre contient
    * le jeu indiqué en paramètre.
    * @param jeu
    * @return boolean
    **/
    public boolean contientJeu(String jeu)
    {
        // Lookups use String.equals. Games and statuses are stored as String.valueOf of their
        // constants, so callers must pass that same string form.
        return this.games.contains(jeu);
    }


    /**
    * Boolean permettant de savoir si le filtre contient
    * la durée indiquée en paramètre.
    * @param duree
    * @return boolean
    **/
    public boolean contientDuree(int duree)
    {
        // The int is boxed to Integer, so it matches only Integer values in the list.
        return this.durations.contains(duree);
    }


    /**
    * Boolean permettant de savoir si le filtre contient
    * le statut indiqué en paramètre.
    * @param statut
    * @return boolean
    **/
    public boolean contientStatut(String statut)
    {
        return this.statuses.contains(statut);
    }


    /**
    * Boolean permettant de savoir si le filtre contient
    * le nombre de joueurs indiqué en paramètre.
    * @param nombreJoueurs
    * @return boolean
    **/
    public boolean contientNombreJ(String nombreJoueurs)
    {
        return this.playerCounts.contains(nombreJoueurs);
    }


    /**
    * Constructeur du FiltrePartie
    **/
    public FiltrePartie(
            String name,
            ArrayList<String> games,
            ArrayList<Integer> durations,
            ArrayList<String> statuses,
            ArrayList <String> playerCounts) {
        this.name = name;
        // The given lists are stored as they are, not copied. Later changes made by the caller
        // show through in this filter.
        this.games = games;
        this.durations = durations;
        this.statuses = statuses;
        this.playerCounts = playerCounts;
    }

    @Override
    public String toString() {
return this.name;
    }


    /**
    * Permet d'obtenir la liste des filtres par défaut
    * @return ArrayList<FiltrePartie>
    **/
    public static ArrayList<FiltrePartie> getdefautFiltres() {
int indicateur = ConstantesJeux.indicateur;
        ArrayList<FiltrePartie> filters = new ArrayList<FiltrePartie>();
        ArrayList<String> statuses = new ArrayList<String>();
        statuses.add(String.valueOf(ApercuPartie.STATUT_CREATION));
        statuses.add(String.valueOf(ApercuPartie.STATUT_ATTENTE ));
        statuses.add(String.valueOf(ApercuPartie.STATUT_EN_COURS));
        statuses.add(String.valueOf(ApercuPartie.STATUT_ANNULEE ));
        ArrayList<String> playerCounts = new ArrayList<String>();
        // Player counts are kept as strings, so contientNombreJ("3") matches but a number never
        // would.
        playerCounts.add("2");
        playerCounts.add("3");
        playerCounts.add("4");
        playerCounts.add("5");
        playerCounts.add("6");
        ArrayList<String> statusesNoStarted = new ArrayList<String>();
        statusesNoStarted.add(String.valueOf(ApercuPartie.STATUT_CREATION));
        ArrayList<String> statusesCurrent = new ArrayList<String>();
        statusesCurrent.add(String.valueOf(ApercuPartie.STATUT_EN_COURS));
        ArrayList<String> statusesFinished = new ArrayList<String>();
        statusesFinished.add(String.valueOf(ApercuPartie.STATUT_ANNULEE));
        ArrayList<String> RummyGame = new ArrayList<String>();
        RummyGame .add(String.valueOf(ConstantesJeux.RUMMY));
        ArrayList<String> SpeedyGame = new ArrayList<String>();
        SpeedyGame.add(String.valueOf(ConstantesJeux.SPEEDY_RUMMY));
        ArrayList<String> CrazyGame= new ArrayList<String>();
        CrazyGame.add(String.valueOf(ConstantesJeux.CRAZY_RUMMY));
        ArrayList<String> RummyChallenge = new ArrayList<String>();
        RummyChallenge.add(String.valueOf(ConstantesJeux.RUMMY_DEFI));
        // Order matters: the no-argument constructor reads index 0. Within one call, several
        // filters share the same statuses and playerCounts lists. Changing that list through one
        // filter changes it for the others.
        filters.add(new FiltrePartie("Toutes les parties", ConstantesJeux.getListeJeux(), ConstantesJeux.getDureeTour(), statuses, playerCounts));
        // The first three entries differ only by name; their criteria are identical.
        filters.add(new FiltrePartie("Mes parties", ConstantesJeux.getListeJeux(), ConstantesJeux.getDureeTour(), statuses, playerCounts));
        filters.add(new FiltrePartie("Mes parties et mes amis", ConstantesJeux.getListeJeux(), ConstantesJeux.getDureeTour(), statuses, playerCounts));
        filters.add(new FiltrePartie("Parties non débutées", ConstantesJeux.getListeJeux(), ConstantesJeux.getDureeTour(), statusesNoStarted, playerCounts));
        filters.add(new FiltrePartie("Parties en cours", ConstantesJeux.getListeJeux(), ConstantesJeux.getDureeTour(), statusesCurrent, playerCounts));
        filters.add(new FiltrePartie("Parties enregistrées", ConstantesJeux.getListeJeux(), ConstantesJeux.getDureeTour(), statusesFinished, playerCounts));
        filters.add(new FiltrePartie("Rummy", RummyGame, ConstantesJeux.getDureeTour(), statuses, playerCounts));
        filters.add(new FiltrePartie("Speedy Rummy", SpeedyGame, ConstantesJeux.getDureeTour(), statuses, playerCounts));
        filters.add(new FiltrePartie("Crazy Rummy", CrazyGame, ConstantesJeux.getDureeTour(), statuses, playerCounts));
        filters.add(new FiltrePartie("Rummy Defi", RummyChallenge, ConstantesJeux.getDureeTour(), statuses, playerCounts));
if (indicateur != 0) {
int compte = Lobby.compteur;
compte++;
Lobby.compteur = compte;
}

        return filters;
    }


    public int compareTo(FiltrePartie p) {
        // This orders filters by name with String.compareTo. It is case-sensitive, and a null name
        // throws NullPointerException.
        return this.name.compareTo(p.name);
    }


    /**
    * Deux filtres sont égaux s'ils ont le même nom.
    * @param o
    * @return boolean
    **/
    @Override
    public boolean equals(Object o) {
        boolean retour = false;
        if(o instanceof FiltrePartie) {
            FiltrePartie p = (FiltrePartie)o;
            retour = this.name.equals(p.name);
        }
        return retour;
    }
}
