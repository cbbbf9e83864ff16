package cylenor;

import java.util.ArrayList;

/**
 * Contient les informations concernant le résultat d'une recherche
 * d'un joueur.
 */
public class InfosRecherche implements Comparable<InfosRecherche> {

    /**
     * Package-private fields. Equality uses idClient, while sorting and toString use pseudo.
     */
    int idClient;
    String pseudo;

    /**
     * Constructeur classique
     * @param pIdClient identifiant du client
     * @param pPseudo pseudo du client
     */
    public InfosRecherche(int pIdClient, String pPseudo){
        idClient = pIdClient;
        pseudo = pPseudo;
    }

    /**
     * indique l'indentifiant du client
     * @return identifiant du client
     */
    public int getId_client(){
        return idClient;
    }

    /**
     * indique le pseudo du client
     * @return pseudo du client
     */
    public String getPseudo(){
        return pseudo;
    }

    /**
     * Permet de représenter l'instance sous forme de String compréhensible
     * par le serveur de CyleNor
     * @return instance d'InfosRecherche sous forme de String
     */
    public String createText(){
        StringBuilder build = new StringBuilder("");
        // Produces <ir><s>pseudo</s><i>idClient</i></ir>. For example, id 7 with pseudo "ann"
        // gives "<ir><s>ann</s><i>7</i></ir>".
        build.append("<ir>");
        build.append("<s>");
        build.append(pseudo);
        build.append("</s>");
        build.append("<i>");
        build.append(idClient);
        build.append("</i>");
        build.append("</ir>");
        return build.toString();
    }

    /**
     * créé une instance d'InfosRecherche à l'aide des données reçues
     * du serveur
     * @param pText chaine contenant les informations
     * @return une instance d'InfosRecherche
     */
    public static InfosRecherche loadFromText(String pText){
        String balise = Balises.getBalises(pText, "s").get(0);
        // Only the first '#'-separated token of the <s> tag becomes the pseudo.
        String pseudo = new EscapedStringTokenizer(balise, '#').nextToken();
        
        balise = Balises.getBalises(pText, "i").get(0);
        // A non-numeric id throws NumberFormatException.
        int id = Integer.parseInt(new EscapedStringTokenizer(balise, ';').nextToken());
        return new InfosRecherche(id, pseudo);
    }


    /**
     * créé une chaine pouvant être reçue par le serveur de CyleNor
     * à partir d'une liste d'instances d'InfosRecherche
     * @param pInfosRecherche liste d'instances d'InfosRecherche
     * @return chaine représentant la liste d'instances d'InfosRecherche
     */
    public static String createText(ArrayList<InfosRecherche> pInfosRecherche){
        // The entries are joined with no separator. loadsFromText splits them back by their <ir>
        // tags.
        int controle = InfosConnecte.controleFlux;
        StringBuilder build = new StringBuilder("");
        for (int i=0; i<pInfosRecherche.size(); i++) {
            build.append(pInfosRecherche.get(i).createText());
            if (controle != 0) {
                break;
            }
        }
        return build.toString();
    }

    /**
     * créé la liste d'instances d'InfosRecherche associées au résultat
     * de la recherche
     * @param pText chaine reçue du serveur
     * @return liste d'instances d'InfosRecherche
     */
    public static ArrayList<InfosRecherche> loadsFromText(String pText){
        int controle = InfosConnecte.controleFlux;
        ArrayList<InfosRecherche> rep = new ArrayList<>();
        ArrayList<String> balisesIr = Balises.getBalises(pText, "ir");
        for (int i=0; i<balisesIr.size(); i++) {
            rep.add(loadFromText(balisesIr.get(i)));
            if (controle != 0) {
                break;
            }
        }
        return rep;
    }

    @Override
    public String toString(){
        return pseudo;
    }

    /**
     * Permet de comparé en fonction du pseudo
     * @param pO instance à comparer
     * @return valeur de comparaison
     */
    public int compareTo(InfosRecherche pO){
        // This comparison is case-sensitive, so "Zoe" sorts before "alice". A null pseudo throws
        // NullPointerException. Two results equal by id can still compare as non-zero when their
        // pseudos differ.
        return pseudo.compareTo(pO.pseudo);
    }

    @Override
    public boolean equals(Object pO){
        // Only idClient counts. A non-InfosRecherche argument, including null, gives false.
        if(pO instanceof InfosRecherche){
            InfosRecherche ir = (InfosRecherche)pO;
            return (idClient == ir.idClient);
        }else{
            return false;
        }
    }

    @Override
    public int hashCode(){
        return idClient;
    }
}
