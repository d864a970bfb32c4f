/*
 * Declares an empty class with no fields, methods or behavior.
 */
package zennetro.mytarotcardsdeck.main.daily;

public class DailyCardItemHelper {
}
