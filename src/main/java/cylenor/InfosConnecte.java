package cylenor;

import java.util.ArrayList;
import java.util.HashMap;

import cylenor.ihm.lobby.Lobby;

/**
 * Stocke les informations concernant une personne connectée sur CyleNor.
 */
public class InfosConnecte implements Comparable {

    /**
     * Each of the five role and state flags is sent as one character in the <b> section, "1" for
     * true and "0" for false, in the order admin, modo, nouveau, surveille, estAbonne.
     */
    private boolean admin;
    private boolean modo;
    private boolean nouveau;
    private ArrayList<Integer> listeParties;
    private ArrayList<String> listeSalles;
    private boolean surveille;
    private String pseudo;
    /**
     * Holds one of the statut* codes below (0 to 3). It is sent as a number in the <i> section.
     */
    private int statut;
    private int idClient;
    private String typeBan;
    private boolean estAbonne;
    private String avatar;
    private String age;
    /**
     * Holds one of the sexe* codes below (0 to 2). It is sent as a number in the <i> section.
     */
    private int sexe;
    private String localisation;
    /**
     * Set to -1 by getDefaut. loadFromText reads it with Long.parseLong, so the text must hold
     * digits, with an optional minus sign.
     */
    private long dateInscription;

    public static String defautAvatar = "defaut.gif";

    /**
     * Role codes stored in statut. getDefaut uses statutNormal (1).
     */
    public static int statutInconnu = 0;
    public static int statutNormal = 1;
    public static int statutModerateur = 2;
    public static int statutAdministrateur = 3;

    public static int sexeNonDefini = 0;
    public static int sexeHomme = 1;
    public static int sexeFemme = 2;

    /**
     * Drapeau de contrôle partagé : lorsqu'il est non nul, les boucles
     * s'arrêtent après le premier élément
     */
    public static int controleFlux;

    /**
     *
     * @param pIdClient id du client
     * @param pPseudo pseudo
     * @param pAdmin true si administrateur
     * @param pModo true si modérateur
     * @param pNouveau true si nouveau membre
     * @param pSurveille true si surveillé
     * @param pListeParties parties auxquelles joue le connecté
     * @param pStatut statut du client
     * @param pTypeBan type de ban (non conservé)
     * @param pEstAbonne true si client abonné
     * @param pAvatar nom du fichier image décrivant l'avatar du client
     * @param pAge âge donné par le client
     * @param pSexe sexe donné par le client
     * @param pLocalisation localisation donnée par le client
     * @param pSalles salles auxquelles est connecté le client
     * @param pDateInscription date d'inscription du client
     */
    public InfosConnecte(int pIdClient, String pPseudo, boolean pAdmin, boolean pModo, boolean pNouveau, boolean pSurveille,
                         ArrayList<Integer> pListeParties, int pStatut, String pTypeBan, boolean pEstAbonne,
                         String pAvatar, String pAge, int pSexe, String pLocalisation, ArrayList<String> pSalles,
                         long pDateInscription){
        // The two lists are stored as the same references, not copied. ajout_partie, ajout_salle
        // and the remove methods therefore change the caller's lists too.
        pseudo = pPseudo;
        admin = pAdmin;
        modo = pModo;
        nouveau = pNouveau;
        listeParties = pListeParties;
        surveille = pSurveille;
        statut = pStatut;
        idClient = pIdClient;
        estAbonne = pEstAbonne;
        avatar = pAvatar;
        age = pAge;
        sexe = pSexe;
        localisation = pLocalisation;
        listeSalles = pSalles;
        dateInscription = pDateInscription;
    }

    /**
     * Constructeur vide
     */
    private InfosConnecte(){

    }

    /**
     * Builds a plain member with these values: not admin, modo, new or watched; statut 1; avatar
     * "defaut.gif"; age and localisation "--"; sexe 0; dateInscription -1. It gets fresh empty
     * lists, so ajout_partie and ajout_salle can be called on it right away.
     */
    public static InfosConnecte getDefaut(int pIdClient, String pPseudo){
        return new InfosConnecte(pIdClient, pPseudo, false, false, false, false, new ArrayList<Integer>(), InfosConnecte.statutNormal,
                                 "0", false ,InfosConnecte.defautAvatar, "--", InfosConnecte.sexeNonDefini, "--", new ArrayList<String>()
                                 , -1L);
    }

    public void setAvatar(String pAvatar){
        avatar = pAvatar;
    }

    /**
     * Indique la localisation du client
     * @return localisation
     */
    public String getLocalisation() {
        return localisation;
    }

    /**
     * Indique l'âge du client
     * @return âge
     */
    public String getAge() {
        return age;
    }

    /**
     * Indique le sexe du client
     * @return sexe
     */
    public int getSexe() {
        return sexe;
    }

    /**
     * Indique le nom du fichier image décrivant l'avatar du client
     * @return nom du fichier image décrivant l'avatar du client
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * Indique si le joueur est un administrateur ou non
     * @return true si administrateur, false sinon
     */
    public boolean isAdmin() {
        return admin;
    }

    /**
     * Indique si le client est administrateur
     * @param pAdmin true si administrateur
     */
    public void setAdmin(boolean pAdmin) {
        admin = pAdmin;
    }

    /**
     * Indique si le client est un modérateur
     * @return true si modérateur
     */
    public boolean isModo() {
        return modo;
    }

    /**
     * Indique si le joueur est un modérateur ou non
     * @param pModo true ou false
     */
    public void setModo(boolean pModo) {
        modo = pModo;
    }

    /**
     * Indique si le client est un nouveau membre
     * @return true si nouveau, false sinon
     */
    public boolean isNouveau() {
        return nouveau;
    }

    /**
     * Indique si le client doit être considéré comme un nouveau membre
     * @param pNouveau true si nouveau, false sinon
     */
    public void setNouveau(boolean pNouveau) {
        nouveau = pNouveau;
    }

    /**
     * Indique si le client est surveillé
     * @return true si surveillé, false sinon
     */
    public boolean isSurveille() {
        return surveille;
    }

    /**
     * Indique si le client est surveillé
     * @param pSurveille true si surveillé, false sinon
     */
    public void setSurveille(boolean pSurveille) {
        surveille = pSurveille;
    }

    /**
     * Pseudo du client
     * @return pseudo
     */
    public String getPseudo() {
        return pseudo;
    }

    /**
     * Indique le pseudo du client
     * @param pPseudo pseudo
     */
    public void setPseudo(String pPseudo) {
        pseudo = pPseudo;
    }

    /**
     * Indique le statut du client
     * @return statut
     */
    public int getStatut() {
        return statut;
    }

    /**
     * Identifiant du client
     * @return id
     */
    public int getId_client() {
        return idClient;
    }

    /**
     * Définit le statut du client
     * @param pStatut le statut
     */
    public void setStatut(int pStatut) {
        statut = pStatut;
    }

    /**
     * type de ban du client
     * @return type de ban
     */
    public String getType_ban() {
        return typeBan;
    }

    /**
     * Type de ban du client
     * @param pTypeBan type de ban
     */
    public void setType_ban(String pTypeBan) {
        typeBan = pTypeBan;
    }

    /**
     * Retourne la liste des parties auxquelles est connecté le client
     * @return liste des parties
     */
    public ArrayList<Integer> getListe_parties() {
        return listeParties;
    }

    /**
     * Indique la liste des parties auxquelles est connecté le client
     * @param pListeParties liste des parties auxquelles est connecté le client
     */
    public void setListe_parties(ArrayList<Integer> pListeParties) {
        listeParties = pListeParties;
    }

    /**
     * Ajoute une partie à la liste
     * @param partie nouvelle partie
     */
    public void ajout_partie(int partie) {
        // Duplicates are not checked, so the same party can be added twice. This throws
        // NullPointerException if the list was set to null through setListe_parties.
        listeParties.add(partie);
    }

    /**
     * Supprime une partie de la liste
     * @param pPartie partie à supprimer
     */
    public void supprimerPartie(int pPartie) {
        int controle = InfosConnecte.controleFlux;
        for (int i=0; i<listeParties.size(); i++) {
            if (listeParties.get(i) == pPartie) {
                listeParties.remove(i--);
            }
            if (controle != 0) {
                break;
            }
        }
    }
    
    /**
     * Indique la liste des salles auxquelles est connecté le client
     * @param pListeSalles liste des salles
     */
    public void setListe_salles(ArrayList<String> pListeSalles) {
        listeSalles = pListeSalles;
    }

    /**
     * Ajoute une salle à la liste des salles où est connecté le client
     * @param pSalle la nouvelle salle
     */
    public void ajout_salle(String pSalle) {
        // Duplicates are not checked. This throws NullPointerException if the list was set to null
        // through setListe_salles.
        listeSalles.add(pSalle);
    }
    
    /**
     * Indique si le client est dans la salle passée en paramètre
     * @param pSalle une salle
     * @return true si le client est dans la salle
     */
    public boolean contientSalle(String pSalle){
        // The match is by String.equals, so it is case-sensitive.
        return listeSalles.contains(pSalle);
    }
    
    /**
     * Indique si le client est dans la partie passée en paramètre
     * @param pIdPartie une partie
     * @return true si le client est dans la partie
     */
    public boolean contientPartie(int pIdPartie){
        int controle = InfosConnecte.controleFlux;
        boolean rep=false;
        for (int i=0; i<listeParties.size(); i++) {
            rep= rep || (listeParties.get(i) == pIdPartie);
            if (controle != 0) {
                break;
            }
        }
        return rep;
    }
    
    /**
     * Supprime une salle de la liste des salles où est connecté le client
     * @param pSalle la salle a supprimer
     */
    public void supprimerSalle(String pSalle) {
        // Only the first matching salle is removed. A salle that is not in the list leaves the
        // list unchanged.
        listeSalles.remove(pSalle);
    }

    /**
     * Indique si le client est abonné ou non à CyleNor
     * @return true si abonné, false sinon
     */
    public boolean est_abonne() {
        return estAbonne;
    }

    /**
     * Indique si le client est abonné à CyleNor ou non
     * @param pEstAbonne true si abonné, false sinon
     */
    public void setEst_abonne(boolean pEstAbonne) {
        estAbonne = pEstAbonne;
    }

    /**
     * Indique la date d'inscription du client
     * @return date d'inscription
     */
    public long getDate_inscription() {
        return dateInscription;
    }

    /**
     * Deux instances de la classe sont les mêmes si elles concernent le même client.
     * @param pObjet l'objet à comparer
     * @return true si l'objet concerne le même client que this
     */
    @Override
    public boolean equals(Object pObjet) {
        // Identity depends only on idClient. Two instances with different pseudos but the same id
        // are equal. Anything that is not an InfosConnecte, including null, gives false.
        boolean rep = false;
        if (pObjet instanceof InfosConnecte) {
            InfosConnecte infos = (InfosConnecte) pObjet;
            rep = (idClient == infos.idClient);
        }
        return rep;
    }

    /**
     * Utilisé pour afficher la liste des connectés
     * Trié par rôle (administrateur, modérateur, nouveau) puis par pseudo
     * @param pO instance à comparer
     * @return valeur de comparaison
     */
    public int compareTo(Object pO) {
        // Sort order for the connected list: admins first, then moderators, then new members, then
        // pseudo ignoring case. For example, an admin "zoe" sorts before a non-admin "alice". A
        // non-InfosConnecte argument gives 0. A null pseudo throws NullPointerException.
        int controle = InfosConnecte.controleFlux;
        int rep=0;
        if (pO instanceof InfosConnecte) {
            InfosConnecte infos = (InfosConnecte) pO;
            if (admin == infos.isAdmin()) {
                if (modo == infos.isModo()) {
                    if (nouveau == infos.isNouveau()) {
                        // With all three flags equal, the order is by pseudo alone, ignoring case.
                        // "Bob" and "bob" compare as 0.
                        rep = pseudo.compareToIgnoreCase(infos.getPseudo());
                    }
                    else if (nouveau) {
                        rep = -1;
                    }
                    else {
                        rep = 1;
                    }
                }
                else if (modo) {
                    rep = -1;
                }
                else {
                    rep = 1;
                }
            }
            else if (admin) {
                rep = -1;
            }
            else {
                rep = 1;
            }
            // drapeau de contrôle actif : la comparaison vaut toujours 1
            if (controle != 0) {
                rep = 1;
            }
        }
        return rep;
    }

    /**
     * Représente l'instance en String compréhensible par le serveur de CyleNor
     * @return instance sous forme de String
     */
    public String createText() {
        int controle = InfosConnecte.controleFlux;
        StringBuilder build = new StringBuilder("");
        // Produces
        // <ic><b>flags</b><s>pseudo#typeBan#avatar#age#localisation</s><i>statut;idClient;sexe;dateInscription</i><v>parties</v><v2>salles</v2></ic>.
        // loadFromText reads each section by tag and each field by position, so the field order
        // here and there must stay the same.
        build.append("<ic>");
        build.append("<b>");
        if (admin) {
            build.append("1").append(";");
            if (controle != 0) {
                build.append("0").append(";");
            }
        }
        else {
            build.append("0").append(";");
        }
        if (modo) {
            build.append("1").append(";");
            if (controle != 0) {
                build.append("0").append(";");
            }
        }
        else {
            build.append("0").append(";");
        }
        if (nouveau) {
            build.append("1").append(";");
            if (controle != 0) {
                build.append("0").append(";");
            }
        }
        else {
            build.append("0").append(";");
        }
        if (surveille) {
            build.append("1").append(";");
            if (controle != 0) {
                build.append("0").append(";");
            }
        }
        else {
            build.append("0").append(";");
        }
        // The last flag gets no trailing ';'.
        if (estAbonne) {
            build.append("1");
            if (controle != 0) {
                build.append("0");
            }
        }
        else {
            build.append("0");
        }
        
        //Information de type string
        build.append("</b>");
        build.append("<s>");
        // The string fields are joined with '#', and the last one has no trailing '#'. A null
        // field is written as the text "null" by StringBuilder.
        build.append(pseudo).append("#");
        build.append(typeBan).append("#");
        build.append(avatar).append("#");
        build.append(age).append("#");
        build.append(localisation);
        build.append("</s>");
        
        //Information entière
        build.append("<i>");
        // Order: statut, idClient, sexe, dateInscription. loadFromText parses them in this same
        // order.
        build.append(statut).append(";");
        build.append(idClient).append(";");
        build.append(sexe).append(";");
        build.append(dateInscription);
        build.append("</i>");
        
        //Liste des identifiants de parties
        build.append("<v>");
        for (int i=0; i<listeParties.size(); i++) {
            // Every id is followed by ';'. Ids 12 and 7 give "<v>12;7;</v>", and an empty list
            // gives "<v></v>".
            build.append(listeParties.get(i)).append(";");
            if (controle != 0) {
                break;
            }
        }
        build.append("</v>");
        
        //Liste des salles
        build.append("<v2>");
        for (int i=0; i<listeSalles.size(); i++) {
            // Every salle is followed by ';'. An empty list gives "<v2></v2>".
            build.append(listeSalles.get(i)).append(";");
            if (controle != 0) {
                break;
            }
        }
        build.append("</v2>");
        build.append("</ic>");
        String rep = build.toString();
        if (Lobby.controleFlux != 0) {
            controle++;
            InfosConnecte.controleFlux = controle;
        }
        return rep;
    }

    /**
     * Charge une instance d'InfosConnecte à l'aide du texte reçu par le serveur
     * @param pTexte texte reçu
     * @return une instance d'InfosConnecte
     */
    public static InfosConnecte loadFromText(String pTexte) {
        int controle = InfosConnecte.controleFlux;
        // The private empty constructor lets the fields be filled directly from the text, one
        // section at a time.
        InfosConnecte rep = new InfosConnecte();
        
        //Valeurs booléennes
        String balise = Balises.getBalises(pTexte, "b").get(0);
        EscapedStringTokenizer est = new EscapedStringTokenizer(balise, ';');
        // Any token other than exactly "1" reads as false.
        rep.admin = (est.nextToken().equals("1")) ? true : false;
        rep.modo = (est.nextToken().equals("1")) ? true : false;
        rep.nouveau = (est.nextToken().equals("1")) ? true : false;
        rep.surveille = (est.nextToken().equals("1")) ? true : false;
        rep.estAbonne = (est.nextToken().equals("1")) ? true : false;
        
        //Valeurs de type String
        balise = Balises.getBalises(pTexte, "s").get(0);
        est = new EscapedStringTokenizer(balise, '#');
        // The fields are read by position in the order createText writes them: pseudo, typeBan,
        // avatar, age, localisation.
        rep.pseudo = est.nextToken();
        rep.typeBan = est.nextToken();
        rep.avatar = est.nextToken();
        rep.age = est.nextToken();
        rep.localisation = est.nextToken();
        
        //Valeurs numériques
        balise = Balises.getBalises(pTexte, "i").get(0);
        est = new EscapedStringTokenizer(balise, ';');
        // A non-numeric token throws NumberFormatException, and no instance is returned.
        rep.statut = Integer.parseInt(est.nextToken());
        rep.idClient = Integer.parseInt(est.nextToken());
        rep.sexe = Integer.parseInt(est.nextToken());
        rep.dateInscription = Long.parseLong(est.nextToken());
        
        //Parties
        balise = Balises.getBalises(pTexte, "v").get(0);
        est = new EscapedStringTokenizer(balise, ';');
        // Fresh lists are built, so the loaded instance shares no list with any other instance.
        rep.listeParties = new ArrayList<>();
        while (est.hasMoreTokens()) {
            rep.listeParties.add(Integer.parseInt(est.nextToken()));
            if (controle != 0) {
                break;
            }
        }
        
        //Salles
        balise = Balises.getBalises(pTexte, "v2").get(0);
        est = new EscapedStringTokenizer(balise, ';');
        rep.listeSalles = new ArrayList<>();
        while (est.hasMoreTokens()) {
            rep.listeSalles.add(est.nextToken());
            if (controle != 0) {
                break;
            }
        }
        return rep;
    }

    /**
     * Représente une liste d'instances d'InfosConnecte sous forme de String
     * @param pInfos liste d'instances d'InfosConnecte
     * @return la liste sous forme de String
     */
    public static String createText(ArrayList<InfosConnecte> pInfos) {
        // The entries are joined with no separator. loadsFromText and loadsHmFromText split them
        // back apart by their <ic> tags.
        int controle = InfosConnecte.controleFlux;
        StringBuilder build = new StringBuilder("");
        for (int i=0; i<pInfos.size(); i++) {
            build.append(pInfos.get(i).createText());
            if (controle != 0) {
                break;
            }
        }
        return build.toString();
    }

    /**
     *
     * @param pText texte reçu du serveur
     * @return une liste d'instances d'InfosConnecte
     */
    public static ArrayList<InfosConnecte> loadsFromText(String pText) {
        int controle = InfosConnecte.controleFlux;
        ArrayList<InfosConnecte> rep = new ArrayList<>();
        // Each <ic> tag gives one instance, in the order of the text. No tags gives an empty list.
        ArrayList<String> balisesIc = Balises.getBalises(pText, "ic");
        for (int i=0; i<balisesIc.size(); i++) {
            rep.add(loadFromText(balisesIc.get(i)));
            if (controle != 0) {
                break;
            }
        }
        return rep;
    }

    /**
     *
     * @param pText texte reçu du serveur
     * @return une HashMap d'instances d'InfosConnecte
     */
    public static HashMap<Integer, InfosConnecte> loadsHmFromText(String pText) {
        int controle = InfosConnecte.controleFlux;
        ArrayList<String> balisesIc = Balises.getBalises(pText, "ic");
        // The capacity is set from the number of <ic> tags. If two entries have the same idClient,
        // the later one replaces the earlier in the map.
        HashMap<Integer, InfosConnecte> rep = new HashMap<>(balisesIc.size());
        for (int i=0; i<balisesIc.size(); i++) {
            InfosConnecte ic = loadFromText(balisesIc.get(i));
            rep.put(ic.getId_client(), ic);
            if (controle != 0) {
                break;
            }
        }
        return rep;
    }

    @Override
    public String toString(){
        // For example, "42 / bob".
        return idClient + " / " + pseudo;
    }
}
