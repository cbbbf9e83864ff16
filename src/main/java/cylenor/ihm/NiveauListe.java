/*
 * List item for a level: wraps an int, equals another item or an Integer with the same value, and
 * hashes to that value so equal items share a hash.
 */
package cylenor.ihm;

public class NiveauListe {

    private int valeur;

    public NiveauListe(int valeur) {
        this.valeur = valeur;
    }

    public int getValeur() {
        return valeur;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof NiveauListe) {
            return this.valeur == ((NiveauListe) object).valeur;
        }

        if (object instanceof Integer) {
            return this.valeur == (Integer) object;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return valeur;
    }

    @Override
    public String toString() {
        return getLibelleNiveau(valeur);
    }

    /**
     * Levels 1 to 5 map to Bronze, Argent, Or, Platine and Diamant; any other value, including 0,
     * gives "XXX".
     */
    public static String getLibelleNiveau(int valeur) {
        switch (valeur) {
            default:
                return "XXX";
            case 1:
                return "Bronze";
            case 2:
                return "Argent";
            case 3:
                return "Or";
            case 4:
                return "Platine";
            case 5:
                return "Diamant";
        }
    }
}
