/*
 * Wraps a level number so it displays as its label, Bronze through Diamant for 1 to 5 and "XXX"
 * for any other value. equals also accepts a boxed Integer, so new NiveauListe(3).equals(3) is
 * true and an item can be matched against a plain level number.
 */
package cylenor.ihm.a;

public class NiveauListe {
    
    private int valeur;
    
    public NiveauListe(int val){
        valeur = val;
    }
    
    public int getValeur(){
        return valeur;
    }
    
    @Override
    public boolean equals(Object o){
        if(o instanceof NiveauListe){
            return valeur == ((NiveauListe)o).valeur;
        }else if(o instanceof Integer){
            return valeur == (Integer)o;
        }
        else{
            return false;
        }
    }
    
    @Override
    public String toString(){
        return getLibelleNiveau(valeur);
    }
    
    public static String getLibelleNiveau(int niveau){
        switch(niveau){
            case 1: return "Bronze";
            case 2: return "Argent";
            case 3: return "Or";
            case 4: return "Platine";
            case 5: return "Diamant";
        }
        
        return "XXX";
    }
    
}
