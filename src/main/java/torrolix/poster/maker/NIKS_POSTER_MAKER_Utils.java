/*
 * Global flag that decides which class the sticker picker's result Intent names.
 */
package torrolix.poster.maker;

public class NIKS_POSTER_MAKER_Utils {
    public static boolean peoplepick = false;
}
