/*
 * Builds a tarot deck as a list of image-name strings and deals cards from it at random without
 * putting them back. Two preferences are read once, at construction. They decide whether the list
 * holds 22 or 78 upright names, and whether each upright name gets a reversed partner whose number
 * is 78 higher, so img1 pairs with img79 and img78 with img156. The drawing methods pick a uniform
 * random index and then remove the drawn name together with its partner, so the same card cannot
 * come up again in either orientation; getRandomCard also turns the name into an Int through
 * extractInt and records it with StatsRepository. None of the methods here refill the list, so a
 * new instance is needed to start over, and drawing from an emptied deck throws.
 */
package zennetro.mytarotcardsdeck

import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.extensions.extractInt
import zennetro.mytarotcardsdeck.statistic.StatsRepository
import java.util.Random

// The cards in the deck
class CardsDeck : ArrayList<String>() {

   // true if only the Major Arcana are used
    private val onlyMajorArcana  = AppClass.prefs.isOnlyMajorArcana

    // true if no reversed cards
    private val woReversed  = AppClass.prefs.isWithoutReversed

    /**
     * One shared generator, seeded once when the deck is built; getImage and getRandomCard use it,
     * while getRandomImage and getRandomImageWODeletion create a new Random on every call. Because
     * it is a var, a caller can swap in a seeded Random to make the getImage and getRandomCard
     * sequence repeatable.
     */
    var imageRand = Random()

    //number of cards
    var originalSize = if (onlyMajorArcana) 22 else 78

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so onlyMajorArcana
     * and woReversed are already read when this block runs. They must stay declared above it, or
     * they would still hold false here. The four resulting sizes are 22 (major only, no reversed),
     * 44 (major only, with reversed), 78 (full, no reversed) and 156 (full, with reversed).
     */
    init {
        // img1 to img22 are added in every configuration, so they always start at indices 0 to 21
        // in that order.
        add("img1")
        add("img2")
        add("img3")
        add("img4")
        add("img5")
        add("img6")
        add("img7")
        add("img8")
        add("img9")
        add("img10")
        add("img11")
        add("img12")
        add("img13")
        add("img14")
        add("img15")
        add("img16")
        add("img17")
        add("img18")
        add("img19")
        add("img20")
        add("img21")
        add("img22")

        // The full deck adds img23 to img78 directly after the first 22, so the uprights fill
        // indices 0 to 77 and the reversed names, if any, start at index 78.
        if (!onlyMajorArcana) {
            add("img23")
            add("img24")
            add("img25")
            add("img26")
            add("img27")
            add("img28")
            add("img29")
            add("img30")
            add("img31")
            add("img32")
            add("img33")
            add("img34")
            add("img35")
            add("img36")
            add("img37")
            add("img38")
            add("img39")
            add("img40")
            add("img41")
            add("img42")
            add("img43")
            add("img44")
            add("img45")
            add("img46")
            add("img47")
            add("img48")
            add("img49")
            add("img50")
            add("img51")
            add("img52")
            add("img53")
            add("img54")
            add("img55")
            add("img56")
            add("img57")
            add("img58")
            add("img59")
            add("img60")
            add("img61")
            add("img62")
            add("img63")
            add("img64")
            add("img65")
            add("img66")
            add("img67")
            add("img68")
            add("img69")
            add("img70")
            add("img71")
            add("img72")
            add("img73")
            add("img74")
            add("img75")
            add("img76")
            add("img77")
            add("img78")

            // Each reversed name is its upright number plus 78, for example img23 to img101. Both
            // removeDublicate methods depend on this rule, so any renumbering here has to be
            // mirrored in their when branches.
            if (!woReversed) {
                add("img79")
                add("img80")
                add("img81")
                add("img82")
                add("img83")
                add("img84")
                add("img85")
                add("img86")
                add("img87")
                add("img88")
                add("img89")
                add("img90")
                add("img91")
                add("img92")
                add("img93")
                add("img94")
                add("img95")
                add("img96")
                add("img97")
                add("img98")
                add("img99")
                add("img100")
                add("img101")
                add("img102")
                add("img103")
                add("img104")
                add("img105")
                add("img106")
                add("img107")
                add("img108")
                add("img109")
                add("img110")
                add("img111")
                add("img112")
                add("img113")
                add("img114")
                add("img115")
                add("img116")
                add("img117")
                add("img118")
                add("img119")
                add("img120")
                add("img121")
                add("img122")
                add("img123")
                add("img124")
                add("img125")
                add("img126")
                add("img127")
                add("img128")
                add("img129")
                add("img130")
                add("img131")
                add("img132")
                add("img133")
                add("img134")
                add("img135")
                add("img136")
                add("img137")
                add("img138")
                add("img139")
                add("img140")
                add("img141")
                add("img142")
                add("img143")
                add("img144")
                add("img145")
                add("img146")
                add("img147")
                add("img148")
                add("img149")
                add("img150")
                add("img151")
                add("img152")
                add("img153")
                add("img154")
                add("img155")
                add("img156")
            }

        }
        else {
            // In major-only mode the reversed names keep the full-deck numbering, img79 to img100,
            // rather than following on from img22. This keeps the plus-78 pairing valid, so the
            // same removeDublicate branches work; img101 to img156 are never present in this mode.
            if (!woReversed) {
                add("img79")
                add("img80")
                add("img81")
                add("img82")
                add("img83")
                add("img84")
                add("img85")
                add("img86")
                add("img87")
                add("img88")
                add("img89")
                add("img90")
                add("img91")
                add("img92")
                add("img93")
                add("img94")
                add("img95")
                add("img96")
                add("img97")
                add("img98")
                add("img99")
                add("img100")
            }
        }

    }

    ///Remove method

    override fun contains(element: String): Boolean {
        // Delegates to ArrayList equality on strings, so a name is found only if it is still in
        // the deck. After a draw through removeDublicate, both the upright and the reversed name
        // report false.
        return super.contains(element)
    }

    /**
     * Returns -1 for a name that has been drawn. Every removal shifts later entries one place
     * left, so an index obtained before a draw can point at a different card afterwards.
     */
    override fun indexOf(element: String): Int {
        return super.indexOf(element)
    }

    /**
     * After init every name appears once, so this gives the same result as indexOf unless a caller
     * has added a duplicate name to the list.
     */
    override fun lastIndexOf(element: String): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes only the entry at index and returns its name, leaving the partner orientation in the
     * deck, unlike removeDublicate(pos). It throws IndexOutOfBoundsException for an index outside
     * 0 until size.
     */
    fun removeWithoutPair(index: Int):String {
        return removeAt(index)
    }

    /**
     * Removes the first equal entry only. It returns false and leaves the list unchanged when the
     * name is absent, which is why removeDublicate can always ask for the partner even when
     * reversed cards were never added.
     */
    override fun remove(element: String): Boolean {
        return super.remove(element)
    }

    /**
     * Later entries move one index down, so positions held by callers are stale after this call.
     */
    override fun removeAt(index: Int): String {
        return super.removeAt(index)
    }

    /**
     * Counts the entries still in the list, with upright and reversed names counted separately,
     * whereas originalSize and getCardsCount count each card once. For example, a full deck with
     * reversed cards starts at 156 while originalSize is 78.
     */
    override val size: Int
        get() = super.size

    ///remove the card together with its paired upright/reversed card

    fun removeDublicate(name: String?) {
        // Every branch removes the given name and then its partner: for N from 1 to 78, imgN pairs
        // with img(N+78), and the mapping works in both directions. A null or unlisted name
        // matches no branch, so nothing is removed. If the given name is already gone, the partner
        // is still removed. For example, in a full deck with reversed cards, "img81" removes img81
        // and img3 and the size goes from 156 to 154. With reversed cards off, "img3" removes
        // img3, the search for img81 finds nothing, and the size goes from 78 to 77.
        when(name){

            "img1"-> {super.remove(name);remove("img79")}
            "img2"-> {super.remove(name);remove("img80")}
            "img3"-> {super.remove(name);remove("img81")}
            "img4"-> {super.remove(name);remove("img82")}
            "img5"-> {super.remove(name);remove("img83")}
            "img6"-> {super.remove(name);remove("img84")}
            "img7"-> {super.remove(name);remove("img85")}
            "img8"-> {super.remove(name);remove("img86")}
            "img9"-> {super.remove(name);remove("img87")}
            "img10"-> {super.remove(name);remove("img88")}
            "img11"-> {super.remove(name);remove("img89")}
            "img12"-> {super.remove(name);remove("img90")}
            "img13"-> {super.remove(name);remove("img91")}
            "img14"-> {super.remove(name);remove("img92")}
            "img15"-> {super.remove(name);remove("img93")}
            "img16"-> {super.remove(name);remove("img94")}
            "img17"-> {super.remove(name);remove("img95")}
            "img18"-> {super.remove(name);remove("img96")}
            "img19"-> {super.remove(name);remove("img97")}
            "img20"-> {super.remove(name);remove("img98")}
            "img21"-> {super.remove(name);remove("img99")}
            "img22"-> {super.remove(name);remove("img100")}
            "img23"-> {super.remove(name);remove("img101")}
            "img24"-> {super.remove(name);remove("img102")}
            "img25"-> {super.remove(name);remove("img103")}
            "img26"-> {super.remove(name);remove("img104")}
            "img27"-> {super.remove(name);remove("img105")}
            "img28"-> {super.remove(name);remove("img106")}
            "img29"-> {super.remove(name);remove("img107")}
            "img30"-> {super.remove(name);remove("img108")}
            "img31"-> {super.remove(name);remove("img109")}
            "img32"-> {super.remove(name);remove("img110")}
            "img33"-> {super.remove(name);remove("img111")}
            "img34"-> {super.remove(name);remove("img112")}
            "img35"-> {super.remove(name);remove("img113")}
            "img36"-> {super.remove(name);remove("img114")}
            "img37"-> {super.remove(name);remove("img115")}
            "img38"-> {super.remove(name);remove("img116")}
            "img39"-> {super.remove(name);remove("img117")}
            "img40"-> {super.remove(name);remove("img118")}
            "img41"-> {super.remove(name);remove("img119")}
            "img42"-> {super.remove(name);remove("img120")}
            "img43"-> {super.remove(name);remove("img121")}
            "img44"-> {super.remove(name);remove("img122")}
            "img45"-> {super.remove(name);remove("img123")}
            "img46"-> {super.remove(name);remove("img124")}
            "img47"-> {super.remove(name);remove("img125")}
            "img48"-> {super.remove(name);remove("img126")}
            "img49"-> {super.remove(name);remove("img127")}
            "img50"-> {super.remove(name);remove("img128")}
            "img51"-> {super.remove(name);remove("img129")}
            "img52"-> {super.remove(name);remove("img130")}
            "img53"-> {super.remove(name);remove("img131")}
            "img54"-> {super.remove(name);remove("img132")}
            "img55"-> {super.remove(name);remove("img133")}
            "img56"-> {super.remove(name);remove("img134")}
            "img57"-> {super.remove(name);remove("img135")}
            "img58"-> {super.remove(name);remove("img136")}
            "img59"-> {super.remove(name);remove("img137")}
            "img60"-> {super.remove(name);remove("img138")}
            "img61"-> {super.remove(name);remove("img139")}
            "img62"-> {super.remove(name);remove("img140")}
            "img63"-> {super.remove(name);remove("img141")}
            "img64"-> {super.remove(name);remove("img142")}
            "img65"-> {super.remove(name);remove("img143")}
            "img66"-> {super.remove(name);remove("img144")}
            "img67"-> {super.remove(name);remove("img145")}
            "img68"-> {super.remove(name);remove("img146")}
            "img69"-> {super.remove(name);remove("img147")}
            "img70"-> {super.remove(name);remove("img148")}
            "img71"-> {super.remove(name);remove("img149")}
            "img72"-> {super.remove(name);remove("img150")}
            "img73"-> {super.remove(name);remove("img151")}
            "img74"-> {super.remove(name);remove("img152")}
            "img75"-> {super.remove(name);remove("img153")}
            "img76"-> {super.remove(name);remove("img154")}
            "img77"-> {super.remove(name);remove("img155")}
            "img78"-> {super.remove(name);remove("img156")}
            "img79"-> {super.remove(name);remove("img1")}
            "img80"-> {super.remove(name);remove("img2")}
            "img81"-> {super.remove(name);remove("img3")}
            "img82"-> {super.remove(name);remove("img4")}
            "img83"-> {super.remove(name);remove("img5")}
            "img84"-> {super.remove(name);remove("img6")}
            "img85"-> {super.remove(name);remove("img7")}
            "img86"-> {super.remove(name);remove("img8")}
            "img87"-> {super.remove(name);remove("img9")}
            "img88"-> {super.remove(name);remove("img10")}
            "img89"-> {super.remove(name);remove("img11")}
            "img90"-> {super.remove(name);remove("img12")}
            "img91"-> {super.remove(name);remove("img13")}
            "img92"-> {super.remove(name);remove("img14")}
            "img93"-> {super.remove(name);remove("img15")}
            "img94"-> {super.remove(name);remove("img16")}
            "img95"-> {super.remove(name);remove("img17")}
            "img96"-> {super.remove(name);remove("img18")}
            "img97"-> {super.remove(name);remove("img19")}
            "img98"-> {super.remove(name);remove("img20")}
            "img99"-> {super.remove(name);remove("img21")}
            "img100"-> {super.remove(name);remove("img22")}
            "img101"-> {super.remove(name);remove("img23")}
            "img102"-> {super.remove(name);remove("img24")}
            "img103"-> {super.remove(name);remove("img25")}
            "img104"-> {super.remove(name);remove("img26")}
            "img105"-> {super.remove(name);remove("img27")}
            "img106"-> {super.remove(name);remove("img28")}
            "img107"-> {super.remove(name);remove("img29")}
            "img108"-> {super.remove(name);remove("img30")}
            "img109"-> {super.remove(name);remove("img31")}
            "img110"-> {super.remove(name);remove("img32")}
            "img111"-> {super.remove(name);remove("img33")}
            "img112"-> {super.remove(name);remove("img34")}
            "img113"-> {super.remove(name);remove("img35")}
            "img114"-> {super.remove(name);remove("img36")}
            "img115"-> {super.remove(name);remove("img37")}
            "img116"-> {super.remove(name);remove("img38")}
            "img117"-> {super.remove(name);remove("img39")}
            "img118"-> {super.remove(name);remove("img40")}
            "img119"-> {super.remove(name);remove("img41")}
            "img120"-> {super.remove(name);remove("img42")}
            "img121"-> {super.remove(name);remove("img43")}
            "img122"-> {super.remove(name);remove("img44")}
            "img123"-> {super.remove(name);remove("img45")}
            "img124"-> {super.remove(name);remove("img46")}
            "img125"-> {super.remove(name);remove("img47")}
            "img126"-> {super.remove(name);remove("img48")}
            "img127"-> {super.remove(name);remove("img49")}
            "img128"-> {super.remove(name);remove("img50")}
            "img129"-> {super.remove(name);remove("img51")}
            "img130"-> {super.remove(name);remove("img52")}
            "img131"-> {super.remove(name);remove("img53")}
            "img132"-> {super.remove(name);remove("img54")}
            "img133"-> {super.remove(name);remove("img55")}
            "img134"-> {super.remove(name);remove("img56")}
            "img135"-> {super.remove(name);remove("img57")}
            "img136"-> {super.remove(name);remove("img58")}
            "img137"-> {super.remove(name);remove("img59")}
            "img138"-> {super.remove(name);remove("img60")}
            "img139"-> {super.remove(name);remove("img61")}
            "img140"-> {super.remove(name);remove("img62")}
            "img141"-> {super.remove(name);remove("img63")}
            "img142"-> {super.remove(name);remove("img64")}
            "img143"-> {super.remove(name);remove("img65")}
            "img144"-> {super.remove(name);remove("img66")}
            "img145"-> {super.remove(name);remove("img67")}
            "img146"-> {super.remove(name);remove("img68")}
            "img147"-> {super.remove(name);remove("img69")}
            "img148"-> {super.remove(name);remove("img70")}
            "img149"-> {super.remove(name);remove("img71")}
            "img150"-> {super.remove(name);remove("img72")}
            "img151"-> {super.remove(name);remove("img73")}
            "img152"-> {super.remove(name);remove("img74")}
            "img153"-> {super.remove(name);remove("img75")}
            "img154"-> {super.remove(name);remove("img76")}
            "img155"-> {super.remove(name);remove("img77")}
            "img156"-> {super.remove(name);remove("img78")}

        }
    }

    /**
     * Same pairing as the name-based overload, but the drawn entry is taken out by position.
     */
    fun removeDublicate(pos: Int) {
        // get(pos) runs first to decide the partner, and it throws IndexOutOfBoundsException if
        // pos is outside 0 until size. The entry at pos is removed before the partner is removed
        // by value. If the partner went first and sat before pos, every later entry would shift
        // and pos would address a different card. For example, in the 44-entry major deck, pos 21
        // holds img22; removeAt(21) runs, then img100, which moves from index 43 to 42, is found
        // by value.
        when(get(pos)){

            "img1"-> {super.removeAt(pos);remove("img79")}
            "img2"-> {super.removeAt(pos);remove("img80")}
            "img3"-> {super.removeAt(pos);remove("img81")}
            "img4"-> {super.removeAt(pos);remove("img82")}
            "img5"-> {super.removeAt(pos);remove("img83")}
            "img6"-> {super.removeAt(pos);remove("img84")}
            "img7"-> {super.removeAt(pos);remove("img85")}
            "img8"-> {super.removeAt(pos);remove("img86")}
            "img9"-> {super.removeAt(pos);remove("img87")}
            "img10"-> {super.removeAt(pos);remove("img88")}
            "img11"-> {super.removeAt(pos);remove("img89")}
            "img12"-> {super.removeAt(pos);remove("img90")}
            "img13"-> {super.removeAt(pos);remove("img91")}
            "img14"-> {super.removeAt(pos);remove("img92")}
            "img15"-> {super.removeAt(pos);remove("img93")}
            "img16"-> {super.removeAt(pos);remove("img94")}
            "img17"-> {super.removeAt(pos);remove("img95")}
            "img18"-> {super.removeAt(pos);remove("img96")}
            "img19"-> {super.removeAt(pos);remove("img97")}
            "img20"-> {super.removeAt(pos);remove("img98")}
            "img21"-> {super.removeAt(pos);remove("img99")}
            "img22"-> {super.removeAt(pos);remove("img100")}
            "img23"-> {super.removeAt(pos);remove("img101")}
            "img24"-> {super.removeAt(pos);remove("img102")}
            "img25"-> {super.removeAt(pos);remove("img103")}
            "img26"-> {super.removeAt(pos);remove("img104")}
            "img27"-> {super.removeAt(pos);remove("img105")}
            "img28"-> {super.removeAt(pos);remove("img106")}
            "img29"-> {super.removeAt(pos);remove("img107")}
            "img30"-> {super.removeAt(pos);remove("img108")}
            "img31"-> {super.removeAt(pos);remove("img109")}
            "img32"-> {super.removeAt(pos);remove("img110")}
            "img33"-> {super.removeAt(pos);remove("img111")}
            "img34"-> {super.removeAt(pos);remove("img112")}
            "img35"-> {super.removeAt(pos);remove("img113")}
            "img36"-> {super.removeAt(pos);remove("img114")}
            "img37"-> {super.removeAt(pos);remove("img115")}
            "img38"-> {super.removeAt(pos);remove("img116")}
            "img39"-> {super.removeAt(pos);remove("img117")}
            "img40"-> {super.removeAt(pos);remove("img118")}
            "img41"-> {super.removeAt(pos);remove("img119")}
            "img42"-> {super.removeAt(pos);remove("img120")}
            "img43"-> {super.removeAt(pos);remove("img121")}
            "img44"-> {super.removeAt(pos);remove("img122")}
            "img45"-> {super.removeAt(pos);remove("img123")}
            "img46"-> {super.removeAt(pos);remove("img124")}
            "img47"-> {super.removeAt(pos);remove("img125")}
            "img48"-> {super.removeAt(pos);remove("img126")}
            "img49"-> {super.removeAt(pos);remove("img127")}
            "img50"-> {super.removeAt(pos);remove("img128")}
            "img51"-> {super.removeAt(pos);remove("img129")}
            "img52"-> {super.removeAt(pos);remove("img130")}
            "img53"-> {super.removeAt(pos);remove("img131")}
            "img54"-> {super.removeAt(pos);remove("img132")}
            "img55"-> {super.removeAt(pos);remove("img133")}
            "img56"-> {super.removeAt(pos);remove("img134")}
            "img57"-> {super.removeAt(pos);remove("img135")}
            "img58"-> {super.removeAt(pos);remove("img136")}
            "img59"-> {super.removeAt(pos);remove("img137")}
            "img60"-> {super.removeAt(pos);remove("img138")}
            "img61"-> {super.removeAt(pos);remove("img139")}
            "img62"-> {super.removeAt(pos);remove("img140")}
            "img63"-> {super.removeAt(pos);remove("img141")}
            "img64"-> {super.removeAt(pos);remove("img142")}
            "img65"-> {super.removeAt(pos);remove("img143")}
            "img66"-> {super.removeAt(pos);remove("img144")}
            "img67"-> {super.removeAt(pos);remove("img145")}
            "img68"-> {super.removeAt(pos);remove("img146")}
            "img69"-> {super.removeAt(pos);remove("img147")}
            "img70"-> {super.removeAt(pos);remove("img148")}
            "img71"-> {super.removeAt(pos);remove("img149")}
            "img72"-> {super.removeAt(pos);remove("img150")}
            "img73"-> {super.removeAt(pos);remove("img151")}
            "img74"-> {super.removeAt(pos);remove("img152")}
            "img75"-> {super.removeAt(pos);remove("img153")}
            "img76"-> {super.removeAt(pos);remove("img154")}
            "img77"-> {super.removeAt(pos);remove("img155")}
            "img78"-> {super.removeAt(pos);remove("img156")}
            "img79"-> {super.removeAt(pos);remove("img1")}
            "img80"-> {super.removeAt(pos);remove("img2")}
            "img81"-> {super.removeAt(pos);remove("img3")}
            "img82"-> {super.removeAt(pos);remove("img4")}
            "img83"-> {super.removeAt(pos);remove("img5")}
            "img84"-> {super.removeAt(pos);remove("img6")}
            "img85"-> {super.removeAt(pos);remove("img7")}
            "img86"-> {super.removeAt(pos);remove("img8")}
            "img87"-> {super.removeAt(pos);remove("img9")}
            "img88"-> {super.removeAt(pos);remove("img10")}
            "img89"-> {super.removeAt(pos);remove("img11")}
            "img90"-> {super.removeAt(pos);remove("img12")}
            "img91"-> {super.removeAt(pos);remove("img13")}
            "img92"-> {super.removeAt(pos);remove("img14")}
            "img93"-> {super.removeAt(pos);remove("img15")}
            "img94"-> {super.removeAt(pos);remove("img16")}
            "img95"-> {super.removeAt(pos);remove("img17")}
            "img96"-> {super.removeAt(pos);remove("img18")}
            "img97"-> {super.removeAt(pos);remove("img19")}
            "img98"-> {super.removeAt(pos);remove("img20")}
            "img99"-> {super.removeAt(pos);remove("img21")}
            "img100"-> {super.removeAt(pos);remove("img22")}
            "img101"-> {super.removeAt(pos);remove("img23")}
            "img102"-> {super.removeAt(pos);remove("img24")}
            "img103"-> {super.removeAt(pos);remove("img25")}
            "img104"-> {super.removeAt(pos);remove("img26")}
            "img105"-> {super.removeAt(pos);remove("img27")}
            "img106"-> {super.removeAt(pos);remove("img28")}
            "img107"-> {super.removeAt(pos);remove("img29")}
            "img108"-> {super.removeAt(pos);remove("img30")}
            "img109"-> {super.removeAt(pos);remove("img31")}
            "img110"-> {super.removeAt(pos);remove("img32")}
            "img111"-> {super.removeAt(pos);remove("img33")}
            "img112"-> {super.removeAt(pos);remove("img34")}
            "img113"-> {super.removeAt(pos);remove("img35")}
            "img114"-> {super.removeAt(pos);remove("img36")}
            "img115"-> {super.removeAt(pos);remove("img37")}
            "img116"-> {super.removeAt(pos);remove("img38")}
            "img117"-> {super.removeAt(pos);remove("img39")}
            "img118"-> {super.removeAt(pos);remove("img40")}
            "img119"-> {super.removeAt(pos);remove("img41")}
            "img120"-> {super.removeAt(pos);remove("img42")}
            "img121"-> {super.removeAt(pos);remove("img43")}
            "img122"-> {super.removeAt(pos);remove("img44")}
            "img123"-> {super.removeAt(pos);remove("img45")}
            "img124"-> {super.removeAt(pos);remove("img46")}
            "img125"-> {super.removeAt(pos);remove("img47")}
            "img126"-> {super.removeAt(pos);remove("img48")}
            "img127"-> {super.removeAt(pos);remove("img49")}
            "img128"-> {super.removeAt(pos);remove("img50")}
            "img129"-> {super.removeAt(pos);remove("img51")}
            "img130"-> {super.removeAt(pos);remove("img52")}
            "img131"-> {super.removeAt(pos);remove("img53")}
            "img132"-> {super.removeAt(pos);remove("img54")}
            "img133"-> {super.removeAt(pos);remove("img55")}
            "img134"-> {super.removeAt(pos);remove("img56")}
            "img135"-> {super.removeAt(pos);remove("img57")}
            "img136"-> {super.removeAt(pos);remove("img58")}
            "img137"-> {super.removeAt(pos);remove("img59")}
            "img138"-> {super.removeAt(pos);remove("img60")}
            "img139"-> {super.removeAt(pos);remove("img61")}
            "img140"-> {super.removeAt(pos);remove("img62")}
            "img141"-> {super.removeAt(pos);remove("img63")}
            "img142"-> {super.removeAt(pos);remove("img64")}
            "img143"-> {super.removeAt(pos);remove("img65")}
            "img144"-> {super.removeAt(pos);remove("img66")}
            "img145"-> {super.removeAt(pos);remove("img67")}
            "img146"-> {super.removeAt(pos);remove("img68")}
            "img147"-> {super.removeAt(pos);remove("img69")}
            "img148"-> {super.removeAt(pos);remove("img70")}
            "img149"-> {super.removeAt(pos);remove("img71")}
            "img150"-> {super.removeAt(pos);remove("img72")}
            "img151"-> {super.removeAt(pos);remove("img73")}
            "img152"-> {super.removeAt(pos);remove("img74")}
            "img153"-> {super.removeAt(pos);remove("img75")}
            "img154"-> {super.removeAt(pos);remove("img76")}
            "img155"-> {super.removeAt(pos);remove("img77")}
            "img156"-> {super.removeAt(pos);remove("img78")}

        }
    }

    ///Random choose card

    fun getRandomImage(): String {
        // nextInt(size) returns an index from 0 to size-1, so every remaining entry is equally
        // likely. With reversed cards on and all removals going through removeDublicate, each
        // remaining card still has both orientations present, so each card is equally likely and
        // each orientation has even odds. When the deck is empty, nextInt(0) throws
        // IllegalArgumentException.
        val s = get(Random().nextInt(size))
        // The name is read before removal so the same string can be returned. Removing both
        // orientations stops the card from being dealt again in any orientation.
        removeDublicate(s)
        // The caller receives the image name, such as "img81" for a reversed card when reversed
        // cards are on.
        return s
    }

    /**
     * Peeks at a random entry without changing the deck, so repeated calls can return the same
     * name. It throws IllegalArgumentException on an empty deck, just like the drawing methods.
     */
    fun getRandomImageWODeletion(): String {
        // Creates its own Random, so replacing imageRand has no effect on this method.
        return get(Random().nextInt(size))
    }

    /**
     * Behaves like getRandomImage, but draws through the shared imageRand field.
     */
    fun getImage(): String {
        // The bound is the current size, so the range narrows by two entries (or one with reversed
        // cards off) after each draw.
        val s = get(imageRand.nextInt(size))
        // Removal uses the name, not the index, so the upright/reversed pairing decides what
        // leaves the deck.
        removeDublicate(s)
        return s
    }

    ///get stats
    fun getRandomCard(): Int{
        // Draws exactly as getImage does, using imageRand, then turns the drawn name into a number
        // and records it.
        val s = get(imageRand.nextInt(size))
        // The card and its partner are removed before anything is recorded, so if a later step
        // throws, the card has still left the deck.
        removeDublicate(s)
        // The Int that is returned and stored comes only from extractInt applied to the drawn
        // name; this class does no further mapping.
        val int = s.extractInt()
        // Each call records exactly one draw, so the stored statistics grow by one entry per call.
        StatsRepository.saveCard(int)
        // The caller gets the same number that was saved, not the image name.
        return int
    }

    /**
     * Recomputes from onlyMajorArcana the same values that originalSize starts with, not from
     * size. It stays fixed as cards are drawn and counts each card once, so a full deck with
     * reversed cards returns 78. Unlike the var originalSize, callers cannot change it.
     */
    fun getCardsCount(): Int {
        // The values are 22 with only the Major Arcana and 78 otherwise, whatever woReversed says.
        return if (onlyMajorArcana) 22 else 78
    }

}
