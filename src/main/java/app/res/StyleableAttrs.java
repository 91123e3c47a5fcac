/*
 * Holds fixed tables of int values in numbered arrays, plus int constants that name positions
 * inside some of those arrays. The class runs no logic. Every member is a public static final
 * field, set once when the class is initialized. Callers read an array either by a literal
 * position or by one of its ATTRS_n_INDEX_k constants, whose value is simply k. Within each array
 * the values rise from first to last, with entries near 16842000 placed before entries near
 * 2130968000. A position constant keeps selecting the same value only while its array's order and
 * length stay as they are.
 */
package app.res;

/**
 * Declared final, so it cannot be extended. Every field is static, so callers reach the data
 * through the class name, and an instance would hold nothing of its own.
 */
public final class StyleableAttrs {

    /**
     * Twenty-nine entries and no position constants, so readers must use literal positions 0 to
     * 28. The run 2130968885 to 2130968890 sits at positions 3 to 8 here but at 5 to 10 in
     * ATTRS_125. A position from one array therefore cannot be reused for the other.
     */
    public static final int[] ATTRS_1 = new int[]{
            2130968659, 2130968666, 2130968667, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889,
            2130968890, 2130968930, 2130968960, 2130968961, 2130968994, 2130969113, 2130969120, 2130969126,
            2130969127, 2130969131, 2130969151, 2130969175, 2130969298, 2130969404, 2130969462, 2130969481,
            2130969482, 2130969604, 2130969608, 2130969743, 2130969756
    };

    /**
     * A single entry, so position 0 is the only valid index. The same value also opens ATTRS_40,
     * ATTRS_63 and ATTRS_94, each at position 0.
     */
    public static final int[] ATTRS_2 = new int[]{
            16842931
    };

    /**
     * One entry. The same value sits at position 0 of ATTRS_25, position 3 of ATTRS_123 and
     * position 4 of ATTRS_126.
     */
    public static final int[] ATTRS_3 = new int[]{
            16843071
    };

    /**
     * Length zero. A loop over it runs no times, and reading any index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_4 = new int[0];

    /**
     * Six entries. The first two match the first two of ATTRS_1, and after that the arrays
     * diverge, so only positions 0 and 1 line up between them.
     */
    public static final int[] ATTRS_5 = new int[]{
            2130968659, 2130968666, 2130968810, 2130969113, 2130969608, 2130969756
    };

    /**
     * Two entries, both from the larger range, so only indexes 0 and 1 are valid.
     */
    public static final int[] ATTRS_6 = new int[]{
            2130969022, 2130969157
    };

    /**
     * One value from the smaller range at position 0, followed by seven from the larger range at
     * positions 1 to 7.
     */
    public static final int[] ATTRS_7 = new int[]{
            16842994, 2130968720, 2130968721, 2130969287, 2130969288, 2130969399, 2130969552, 2130969554
    };

    /**
     * Holds the same six values in the same order as ATTRS_114. Each new int[] makes its own array
     * object, though, so writing an element of one leaves the other unchanged. Final fixes only
     * the reference, not the elements.
     */
    public static final int[] ATTRS_8 = new int[]{
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    /**
     * Two entries. The second, 16843161, is also the only entry of ATTRS_115 and the first entry
     * of ATTRS_10.
     */
    public static final int[] ATTRS_9 = new int[]{
            16842960, 16843161
    };

    /**
     * Four entries. Position 0 repeats the last value of ATTRS_9, and the three values after it
     * come from the smaller range.
     */
    public static final int[] ATTRS_10 = new int[]{
            16843161, 16843849, 16843850, 16843851
    };

    /**
     * Three smaller values come first, so 2130968994 falls at position 3 here. The same value is
     * at position 12 in ATTRS_1 and position 0 in ATTRS_43.
     */
    public static final int[] ATTRS_11 = new int[]{
            16842964, 16843919, 16844096, 2130968994, 2130969023, 2130969277, 2130969278, 2130969594
    };

    /**
     * Four entries from the larger range, indexed by literal positions only.
     */
    public static final int[] ATTRS_12 = new int[]{
            2130969588, 2130969589, 2130969591, 2130969592
    };

    /**
     * Three consecutive values, 2130969273 to 2130969275, matched one for one by the three
     * constants below.
     */
    public static final int[] ATTRS_13 = new int[]{
            2130969273, 2130969274, 2130969275
    };

    /**
     * Position constants for ATTRS_13. For example, ATTRS_13[ATTRS_13_INDEX_1] reads 2130969274.
     * Inserting a value before it would make the same constant return a different entry.
     */
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_13_INDEX_1 = 1;
    public static final int ATTRS_13_INDEX_2 = 2;

    /**
     * Four entries: one from the smaller range, then three from the larger range.
     */
    public static final int[] ATTRS_14 = new int[]{
            16843033, 2130969578, 2130969741, 2130969742
    };

    /**
     * Four entries. Position 0 holds 16843074, which also appears as the third entry of ATTRS_117.
     */
    public static final int[] ATTRS_15 = new int[]{
            16843074, 2130969737, 2130969738, 2130969739
    };

    /**
     * Seven entries, all from the smaller range. The first, 16842804, also opens ATTRS_17,
     * ATTRS_26, ATTRS_79, ATTRS_124 and ATTRS_126.
     */
    public static final int[] ATTRS_16 = new int[]{
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    /**
     * Twenty-two entries. Its last two values, 2130969658 and 2130969713, are also the last two of
     * ATTRS_121, where they sit at positions 14 and 15.
     */
    public static final int[] ATTRS_17 = new int[]{
            16842804, 2130968653, 2130968654, 2130968655, 2130968656, 2130968657, 2130968973, 2130968974,
            2130968975, 2130968976, 2130968978, 2130968979, 2130968980, 2130968981, 2130968998, 2130969054,
            2130969085, 2130969094, 2130969202, 2130969280, 2130969658, 2130969713
    };

    /**
     * The longest array in the class, with more than a hundred entries and no position constants.
     * Inserting or removing one value shifts the position of every value after it for every caller
     * that uses a literal index.
     */
    public static final int[] ATTRS_18 = new int[]{
            16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
            2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
            2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
            2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
            2130968610, 2130968611, 2130968616, 2130968621, 2130968622, 2130968623, 2130968624, 2130968652,
            2130968695, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968723, 2130968724,
            2130968751, 2130968760, 2130968823, 2130968824, 2130968825, 2130968827, 2130968828, 2130968829,
            2130968830, 2130968847, 2130968849, 2130968860, 2130968900, 2130968951, 2130968956, 2130968957,
            2130968963, 2130968968, 2130968985, 2130968986, 2130968990, 2130968991, 2130968993, 2130969126,
            2130969145, 2130969283, 2130969284, 2130969285, 2130969286, 2130969289, 2130969290, 2130969291,
            2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969433, 2130969434,
            2130969435, 2130969461, 2130969463, 2130969490, 2130969493, 2130969494, 2130969495, 2130969524,
            2130969529, 2130969531, 2130969532, 2130969566, 2130969567, 2130969620, 2130969681, 2130969683,
            2130969684, 2130969685, 2130969687, 2130969688, 2130969689, 2130969690, 2130969701, 2130969702,
            2130969758, 2130969759, 2130969761, 2130969762, 2130969812, 2130969827, 2130969828, 2130969829,
            2130969830, 2130969831, 2130969832, 2130969833, 2130969834, 2130969835, 2130969836
    };

    /**
     * Twelve entries, all from the larger range.
     */
    public static final int[] ATTRS_19 = new int[]{
            2130968660, 2130968670, 2130968671, 2130968673, 2130968674, 2130968675, 2130969128, 2130969129,
            2130969342, 2130969412, 2130969808, 2130969809
    };

    /**
     * Nine entries. A single smaller value at position 0 is followed by eight larger ones.
     */
    public static final int[] ATTRS_20 = new int[]{
            16843065, 2130969118, 2130969152, 2130969359, 2130969544, 2130969546, 2130969770, 2130969773,
            2130969775
    };

    /**
     * Twelve entries. Its last three values, 2130969426, 2130969428 and 2130969429, recur at
     * positions 13 to 15 of ATTRS_23 and at positions 0 to 2 of ATTRS_55.
     */
    public static final int[] ATTRS_21 = new int[]{
            2130968668, 2130968994, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969121,
            2130969403, 2130969426, 2130969428, 2130969429
    };

    /**
     * Two entries. The first, 16843072, also sits at position 1 of ATTRS_25.
     */
    public static final int[] ATTRS_22 = new int[]{
            16843072, 2130969169
    };

    /**
     * Positions for ATTRS_22: index 0 reads 16843072 and index 1 reads 2130969169.
     */
    public static final int ATTRS_22_INDEX_0 = 0;
    public static final int ATTRS_22_INDEX_1 = 1;

    /**
     * Nineteen entries. Three values from the smaller range come first, so the first larger value,
     * 2130968668, is at position 3.
     */
    public static final int[] ATTRS_23 = new int[]{
            16843039, 16843040, 16843840, 2130968668, 2130968682, 2130968683, 2130968684, 2130968685,
            2130968686, 2130968688, 2130968689, 2130968690, 2130969102, 2130969426, 2130969428, 2130969429,
            2130969432, 2130969536, 2130969539
    };

    /**
     * Position constants for ATTRS_23. For example, ATTRS_23_INDEX_3 reads 2130968668 and
     * ATTRS_23_INDEX_17 reads 2130969536.
     */
    public static final int ATTRS_23_INDEX_0 = 0;
    public static final int ATTRS_23_INDEX_1 = 1;
    public static final int ATTRS_23_INDEX_2 = 2;
    public static final int ATTRS_23_INDEX_3 = 3;
    public static final int ATTRS_23_INDEX_4 = 4;
    public static final int ATTRS_23_INDEX_5 = 5;
    public static final int ATTRS_23_INDEX_6 = 6;
    public static final int ATTRS_23_INDEX_7 = 7;
    public static final int ATTRS_23_INDEX_8 = 8;
    public static final int ATTRS_23_INDEX_9 = 9;
    public static final int ATTRS_23_INDEX_10 = 10;
    public static final int ATTRS_23_INDEX_11 = 11;
    public static final int ATTRS_23_INDEX_12 = 12;
    public static final int ATTRS_23_INDEX_13 = 13;
    public static final int ATTRS_23_INDEX_14 = 14;
    public static final int ATTRS_23_INDEX_15 = 15;
    public static final int ATTRS_23_INDEX_16 = 16;
    public static final int ATTRS_23_INDEX_17 = 17;

    /**
     * One entry, so only index 0 is valid.
     */
    public static final int[] ATTRS_24 = new int[]{
            2130968629
    };

    /**
     * Thirteen entries. Its tail holds 2130968891, 2130968892, 2130968894, 2130968895 and
     * 2130968897. ATTRS_108 holds these together with 2130968893 and 2130968896, so the positions
     * of the shared values differ between the two arrays.
     */
    public static final int[] ATTRS_25 = new int[]{
            16843071, 16843072, 2130968728, 2130968729, 2130968730, 2130968732, 2130968733, 2130968734,
            2130968891, 2130968892, 2130968894, 2130968895, 2130968897
    };

    /**
     * Selects the fourth entry of ATTRS_25: positions 0 and 1 hold the two smaller values, and
     * position 3 reads 2130968729.
     */
    public static final int ATTRS_25_INDEX_3 = 3;

    /**
     * Forty-two entries, readable at positions 0 to 41. The first seven come from the smaller
     * range.
     */
    public static final int[] ATTRS_26 = new int[]{
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968754, 2130968755,
            2130968758, 2130968759, 2130968761, 2130968762, 2130968763, 2130968765, 2130968766, 2130968767,
            2130968768, 2130968769, 2130968770, 2130968771, 2130968776, 2130968777, 2130968778, 2130968780,
            2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130969010,
            2130969119, 2130969132, 2130969137, 2130969510, 2130969536, 2130969539, 2130969548, 2130969703,
            2130969718
    };

    /**
     * Position constants for ATTRS_26. For example, index 0 reads 16842804, index 7 reads
     * 2130968754, and index 39 reads 2130969548.
     */
    public static final int ATTRS_26_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_2 = 2;
    public static final int ATTRS_26_INDEX_3 = 3;
    public static final int ATTRS_26_INDEX_4 = 4;
    public static final int ATTRS_26_INDEX_5 = 5;
    public static final int ATTRS_26_INDEX_6 = 6;
    public static final int ATTRS_26_INDEX_7 = 7;
    public static final int ATTRS_26_INDEX_8 = 8;
    public static final int ATTRS_26_INDEX_9 = 9;
    public static final int ATTRS_26_INDEX_10 = 10;
    public static final int ATTRS_26_INDEX_11 = 11;
    public static final int ATTRS_26_INDEX_12 = 12;
    public static final int ATTRS_26_INDEX_13 = 13;
    public static final int ATTRS_26_INDEX_14 = 14;
    public static final int ATTRS_26_INDEX_15 = 15;
    public static final int ATTRS_26_INDEX_16 = 16;
    public static final int ATTRS_26_INDEX_17 = 17;
    public static final int ATTRS_26_INDEX_18 = 18;
    public static final int ATTRS_26_INDEX_19 = 19;
    public static final int ATTRS_26_INDEX_20 = 20;
    public static final int ATTRS_26_INDEX_21 = 21;
    public static final int ATTRS_26_INDEX_22 = 22;
    public static final int ATTRS_26_INDEX_23 = 23;
    public static final int ATTRS_26_INDEX_24 = 24;
    public static final int ATTRS_26_INDEX_25 = 25;
    public static final int ATTRS_26_INDEX_26 = 26;
    public static final int ATTRS_26_INDEX_27 = 27;
    public static final int ATTRS_26_INDEX_28 = 28;
    public static final int ATTRS_26_INDEX_29 = 29;
    public static final int ATTRS_26_INDEX_30 = 30;
    public static final int ATTRS_26_INDEX_31 = 31;
    public static final int ATTRS_26_INDEX_32 = 32;
    public static final int ATTRS_26_INDEX_33 = 33;
    public static final int ATTRS_26_INDEX_34 = 34;
    public static final int ATTRS_26_INDEX_35 = 35;
    public static final int ATTRS_26_INDEX_36 = 36;
    public static final int ATTRS_26_INDEX_37 = 37;
    public static final int ATTRS_26_INDEX_39 = 39;
    public static final int ATTRS_26_INDEX_40 = 40;
    public static final int ATTRS_26_INDEX_41 = 41;

    /**
     * Seven entries. The value 2130969557 is its last entry at position 6, while in ATTRS_70 the
     * same value is at position 2.
     */
    public static final int[] ATTRS_27 = new int[]{
            2130968753, 2130968772, 2130968773, 2130968774, 2130969533, 2130969555, 2130969557
    };

    /**
     * Position constants for ATTRS_27. Index 4 reads 2130969533, which is position 1 in ATTRS_70,
     * so the two arrays need their own constants.
     */
    public static final int ATTRS_27_INDEX_0 = 0;
    public static final int ATTRS_27_INDEX_1 = 1;
    public static final int ATTRS_27_INDEX_2 = 2;
    public static final int ATTRS_27_INDEX_3 = 3;
    public static final int ATTRS_27_INDEX_4 = 4;
    public static final int ATTRS_27_INDEX_5 = 5;
    public static final int ATTRS_27_INDEX_6 = 6;

    /**
     * Three entries, all from the larger range.
     */
    public static final int[] ATTRS_28 = new int[]{
            2130969153, 2130969155, 2130969156
    };

    /**
     * Two entries from the larger range.
     */
    public static final int[] ATTRS_29 = new int[]{
            2130968799, 2130968802
    };

    /**
     * Index 0 reads 2130968799 and index 1 reads 2130968802.
     */
    public static final int ATTRS_29_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_1 = 1;

    /**
     * Three entries. The middle one, 2130969330, is also the only entry of ATTRS_100.
     */
    public static final int[] ATTRS_30 = new int[]{
            2130968800, 2130969330, 2130969534
    };

    /**
     * Position constants for ATTRS_30. ATTRS_30_INDEX_1 reads 2130969330, while ATTRS_100_INDEX_0
     * reads the same value from its own array.
     */
    public static final int ATTRS_30_INDEX_0 = 0;
    public static final int ATTRS_30_INDEX_1 = 1;
    public static final int ATTRS_30_INDEX_2 = 2;

    /**
     * Twenty-three entries, all from the larger range. The eight values 2130969025 to 2130969032
     * run consecutively from position 4 to position 11.
     */
    public static final int[] ATTRS_31 = new int[]{
            2130968814, 2130968815, 2130968816, 2130968898, 2130969025, 2130969026, 2130969027, 2130969028,
            2130969029, 2130969030, 2130969031, 2130969032, 2130969039, 2130969096, 2130969346, 2130969519,
            2130969521, 2130969595, 2130969743, 2130969745, 2130969746, 2130969753, 2130969757
    };

    /**
     * Two entries, readable at indexes 0 and 1.
     */
    public static final int[] ATTRS_32 = new int[]{
            2130969211, 2130969212
    };

    /**
     * Five entries: three smaller values, then two larger ones.
     */
    public static final int[] ATTRS_33 = new int[]{
            16843173, 16843551, 16844359, 2130968630, 2130969198
    };

    /**
     * Four entries. Position 0 holds a smaller value and positions 1 to 3 hold larger ones.
     */
    public static final int[] ATTRS_34 = new int[]{
            16843015, 2130968718, 2130968725, 2130968726
    };

    /**
     * A long array that shares most of its values with ATTRS_36 and ATTRS_38 but is not identical
     * to either. It holds 2130969231 and 2130969254, and ATTRS_38 has neither, so equal positions
     * can read different values across these arrays.
     */
    public static final int[] ATTRS_35 = new int[]{
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968634, 2130968635,
            2130968677, 2130968678, 2130968679, 2130968746, 2130968880, 2130968881, 2130968972, 2130969065,
            2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073,
            2130969074, 2130969075, 2130969076, 2130969077, 2130969079, 2130969080, 2130969081, 2130969082,
            2130969083, 2130969109, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218,
            2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226,
            2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
            2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
            2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
            2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
            2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
            2130969268, 2130969271, 2130969276, 2130969393, 2130969394, 2130969441, 2130969449, 2130969455,
            2130969484, 2130969485, 2130969486, 2130969778, 2130969780, 2130969782, 2130969817
    };

    /**
     * Over a hundred entries. Twenty-five values from the smaller range lead, so the larger range
     * starts at position 25 with 2130968677.
     */
    public static final int[] ATTRS_36 = new int[]{
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968677, 2130968678, 2130968679,
            2130968746, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968877, 2130968880,
            2130968881, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071,
            2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969079, 2130969080,
            2130969081, 2130969082, 2130969083, 2130969109, 2130969205, 2130969213, 2130969214, 2130969215,
            2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
            2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231,
            2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
            2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
            2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
            2130969256, 2130969257, 2130969258, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264,
            2130969265, 2130969266, 2130969267, 2130969268, 2130969271, 2130969272, 2130969276
    };

    /**
     * Two entries from the larger range.
     */
    public static final int[] ATTRS_37 = new int[]{
            2130968883, 2130969454
    };

    /**
     * Close to ATTRS_35 but with extra values such as 16843189 and 16843190. Every shared value
     * after those extra ones therefore sits at a later position here than in ATTRS_35.
     */
    public static final int[] ATTRS_38 = new int[]{
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968634, 2130968635, 2130968677, 2130968678, 2130968679, 2130968746, 2130968876, 2130968880,
            2130968881, 2130968948, 2130968972, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069,
            2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077,
            2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969109, 2130969213, 2130969214,
            2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222,
            2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230,
            2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
            2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
            2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969255, 2130969256,
            2130969257, 2130969258, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
            2130969266, 2130969267, 2130969268, 2130969271, 2130969276, 2130969393, 2130969394, 2130969441,
            2130969449, 2130969455, 2130969486, 2130969780, 2130969782
    };

    /**
     * Two entries, readable at indexes 0 and 1.
     */
    public static final int[] ATTRS_39 = new int[]{
            2130969197, 2130969593
    };

    /**
     * Seven entries. Position 0 holds 16842931, the same value that forms the whole of ATTRS_2.
     */
    public static final int[] ATTRS_40 = new int[]{
            16842931, 2130969208, 2130969209, 2130969210, 2130969259, 2130969269, 2130969270
    };

    /**
     * Eleven entries. Positions 1 to 6 hold the consecutive values 2130968924 to 2130968929.
     */
    public static final int[] ATTRS_41 = new int[]{
            2130968650, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968931,
            2130968932, 2130968933, 2130969355
    };

    /**
     * Eight entries, all from the larger range.
     */
    public static final int[] ATTRS_42 = new int[]{
            2130968648, 2130968649, 2130968676, 2130968822, 2130968977, 2130969101, 2130969565, 2130969725
    };

    /**
     * One entry, 2130968994, which recurs in many other arrays at different positions, for example
     * position 4 of ATTRS_46.
     */
    public static final int[] ATTRS_43 = new int[]{
            2130968994
    };

    /**
     * Six entries. Here 2130968994 is at position 1, one more example of the same value at a
     * different position.
     */
    public static final int[] ATTRS_44 = new int[]{
            2130968813, 2130968994, 2130969033, 2130969119, 2130969548, 2130969553
    };

    /**
     * Two consecutive values. The first, 2130968680, is also the only entry of ATTRS_47.
     */
    public static final int[] ATTRS_45 = new int[]{
            2130968680, 2130968681
    };

    /**
     * Index 0 reads 2130968680 and index 1 reads 2130968681.
     */
    public static final int ATTRS_45_INDEX_0 = 0;
    public static final int ATTRS_45_INDEX_1 = 1;

    /**
     * Seventeen entries. A single smaller value, 16842766, leads at position 0.
     */
    public static final int[] ATTRS_46 = new int[]{
            16842766, 2130968668, 2130968669, 2130968694, 2130968994, 2130969010, 2130969045, 2130969046,
            2130969119, 2130969130, 2130969345, 2130969479, 2130969510, 2130969536, 2130969539, 2130969548,
            2130969804
    };

    /**
     * Position constants for ATTRS_46. For example, index 4 reads 2130968994, index 15 reads
     * 2130969548, and index 16 reads the last entry, 2130969804.
     */
    public static final int ATTRS_46_INDEX_0 = 0;
    public static final int ATTRS_46_INDEX_1 = 1;
    public static final int ATTRS_46_INDEX_2 = 2;
    public static final int ATTRS_46_INDEX_3 = 3;
    public static final int ATTRS_46_INDEX_4 = 4;
    public static final int ATTRS_46_INDEX_5 = 5;
    public static final int ATTRS_46_INDEX_6 = 6;
    public static final int ATTRS_46_INDEX_7 = 7;
    public static final int ATTRS_46_INDEX_8 = 8;
    public static final int ATTRS_46_INDEX_9 = 9;
    public static final int ATTRS_46_INDEX_10 = 10;
    public static final int ATTRS_46_INDEX_11 = 11;
    public static final int ATTRS_46_INDEX_12 = 12;
    public static final int ATTRS_46_INDEX_15 = 15;
    public static final int ATTRS_46_INDEX_16 = 16;

    /**
     * One entry equal to ATTRS_45[0].
     */
    public static final int[] ATTRS_47 = new int[]{
            2130968680
    };

    /**
     * Zero, like ATTRS_45_INDEX_0. Both constants read 2130968680 from their own arrays.
     */
    public static final int ATTRS_47_INDEX_0 = 0;

    /**
     * Two entries from the larger range.
     */
    public static final int[] ATTRS_48 = new int[]{
            2130969186, 2130969281
    };

    /**
     * Index 0 reads 2130969186 and index 1 reads 2130969281.
     */
    public static final int ATTRS_48_INDEX_0 = 0;
    public static final int ATTRS_48_INDEX_1 = 1;

    /**
     * Seven consecutive values, 2130969086 to 2130969092, at positions 0 to 6.
     */
    public static final int[] ATTRS_49 = new int[]{
            2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092
    };

    /**
     * Ten entries: five smaller values, then five larger ones starting at position 5.
     */
    public static final int[] ATTRS_50 = new int[]{
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969084, 2130969093, 2130969094, 2130969095,
            2130969787
    };

    /**
     * Three entries: two smaller values, then 2130969097 at position 2.
     */
    public static final int[] ATTRS_51 = new int[]{
            16843017, 16843264, 2130969097
    };

    /**
     * Position constants for ATTRS_51. Index 2 reads 2130969097, the only larger value.
     */
    public static final int ATTRS_51_INDEX_0 = 0;
    public static final int ATTRS_51_INDEX_1 = 1;
    public static final int ATTRS_51_INDEX_2 = 2;

    /**
     * Twelve entries, all from the smaller range.
     */
    public static final int[] ATTRS_52 = new int[]{
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051
    };

    /**
     * Two entries from the smaller range.
     */
    public static final int[] ATTRS_53 = new int[]{
            16843173, 16844052
    };

    /**
     * Fourteen entries from the larger range. Positions 5 to 8 hold the consecutive values
     * 2130969146 to 2130969149.
     */
    public static final int[] ATTRS_54 = new int[]{
            2130968632, 2130968691, 2130968712, 2130968899, 2130968921, 2130969146, 2130969147, 2130969148,
            2130969149, 2130969424, 2130969513, 2130969514, 2130969515, 2130969819
    };

    /**
     * Matches positions 13 to 16 of ATTRS_23 value for value. Index k here corresponds to index k
     * plus 13 there.
     */
    public static final int[] ATTRS_55 = new int[]{
            2130969426, 2130969428, 2130969429, 2130969432
    };

    /**
     * Nineteen entries. Twelve smaller values come first, then seven larger ones from position 12
     * on.
     */
    public static final int[] ATTRS_56 = new int[]{
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968923, 2130969099, 2130969393, 2130969395, 2130969778, 2130969780,
            2130969782
    };

    /**
     * Shares its first sixteen entries with ATTRS_59. From position 16 on they differ: position 16
     * holds 2130969821 here and 2130969820 in ATTRS_59.
     */
    public static final int[] ATTRS_57 = new int[]{
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968923, 2130969099, 2130969393, 2130969395, 2130969780, 2130969782, 2130969821,
            2130969822, 2130969823, 2130969824, 2130969825
    };

    /**
     * Twelve entries, all from the larger range.
     */
    public static final int[] ATTRS_58 = new int[]{
            2130968923, 2130968972, 2130969099, 2130969195, 2130969395, 2130969441, 2130969443, 2130969444,
            2130969445, 2130969446, 2130969558, 2130969780
    };

    /**
     * Ends with 2130969820 to 2130969824, one value lower than the tail of ATTRS_57. For example,
     * 2130969824 is at position 19 in ATTRS_57 and at position 20 here.
     */
    public static final int[] ATTRS_59 = new int[]{
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968923, 2130969099, 2130969393, 2130969395, 2130969780, 2130969782, 2130969820,
            2130969821, 2130969822, 2130969823, 2130969824
    };

    /**
     * Thirteen entries from the larger range.
     */
    public static final int[] ATTRS_60 = new int[]{
            2130969099, 2130969395, 2130969396, 2130969397, 2130969414, 2130969416, 2130969417, 2130969784,
            2130969785, 2130969786, 2130969814, 2130969815, 2130969816
    };

    /**
     * Nine smaller values lead, so the larger range starts at position 9 with 2130968677.
     */
    public static final int[] ATTRS_61 = new int[]{
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968677, 2130968678, 2130968679, 2130968746, 2130968880, 2130968881, 2130969109, 2130969213,
            2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221,
            2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,
            2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
            2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245,
            2130969246, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254,
            2130969255, 2130969256, 2130969257, 2130969258, 2130969260, 2130969261, 2130969262, 2130969263,
            2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969271, 2130969276, 2130969343,
            2130969350, 2130969358, 2130969362
    };

    /**
     * Nine entries: five smaller values, then four larger ones.
     */
    public static final int[] ATTRS_62 = new int[]{
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968961, 2130968966, 2130969352, 2130969547
    };

    /**
     * Four entries, all from the smaller range. The first, 16842931, matches ATTRS_2.
     */
    public static final int[] ATTRS_63 = new int[]{
            16842931, 16842996, 16842997, 16843137
    };

    /**
     * Two entries from the larger range.
     */
    public static final int[] ATTRS_64 = new int[]{
            2130969150, 2130969154
    };

    /**
     * Two entries from the smaller range.
     */
    public static final int[] ATTRS_65 = new int[]{
            16843436, 16843437
    };

    /**
     * Four entries from the larger range.
     */
    public static final int[] ATTRS_66 = new int[]{
            2130968661, 2130968662, 2130968663, 2130968664
    };

    /**
     * Six consecutive values, 2130969302 to 2130969307.
     */
    public static final int[] ATTRS_67 = new int[]{
            2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307
    };

    /**
     * One entry, 16843296, which also sits at position 2 of ATTRS_106.
     */
    public static final int[] ATTRS_68 = new int[]{
            16843296
    };

    /**
     * The only valid position for ATTRS_68.
     */
    public static final int ATTRS_68_INDEX_0 = 0;

    /**
     * Twenty-one entries. Six smaller values lead, so 2130968668 lands at position 6.
     */
    public static final int[] ATTRS_69 = new int[]{
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968668, 2130968669, 2130968907,
            2130968994, 2130969131, 2130969133, 2130969134, 2130969135, 2130969138, 2130969139, 2130969510,
            2130969536, 2130969539, 2130969596, 2130969597
    };

    /**
     * Position constants for ATTRS_69. For example, index 1 reads 16843191, index 8 reads
     * 2130968907, and index 20 reads the last entry, 2130969597.
     */
    public static final int ATTRS_69_INDEX_0 = 0;
    public static final int ATTRS_69_INDEX_1 = 1;
    public static final int ATTRS_69_INDEX_2 = 2;
    public static final int ATTRS_69_INDEX_3 = 3;
    public static final int ATTRS_69_INDEX_4 = 4;
    public static final int ATTRS_69_INDEX_5 = 5;
    public static final int ATTRS_69_INDEX_6 = 6;
    public static final int ATTRS_69_INDEX_7 = 7;
    public static final int ATTRS_69_INDEX_8 = 8;
    public static final int ATTRS_69_INDEX_9 = 9;
    public static final int ATTRS_69_INDEX_10 = 10;
    public static final int ATTRS_69_INDEX_11 = 11;
    public static final int ATTRS_69_INDEX_12 = 12;
    public static final int ATTRS_69_INDEX_13 = 13;
    public static final int ATTRS_69_INDEX_14 = 14;
    public static final int ATTRS_69_INDEX_15 = 15;
    public static final int ATTRS_69_INDEX_16 = 16;
    public static final int ATTRS_69_INDEX_19 = 19;
    public static final int ATTRS_69_INDEX_20 = 20;

    /**
     * Three entries, whose last two are the two values at positions 4 and 6 of ATTRS_27.
     */
    public static final int[] ATTRS_70 = new int[]{
            2130968752, 2130969533, 2130969557
    };

    /**
     * Index 0 reads 2130968752, index 1 reads 2130969533 and index 2 reads 2130969557.
     */
    public static final int ATTRS_70_INDEX_0 = 0;
    public static final int ATTRS_70_INDEX_1 = 1;
    public static final int ATTRS_70_INDEX_2 = 2;

    /**
     * Ten entries. Position 0 holds 16843277 and positions 1 to 4 hold the consecutive values
     * 2130968936 to 2130968939.
     */
    public static final int[] ATTRS_71 = new int[]{
            16843277, 2130968936, 2130968937, 2130968938, 2130968939, 2130969410, 2130969492, 2130969837,
            2130969838, 2130969839
    };

    /**
     * Position constants for ATTRS_71. For example, index 1 reads 2130968936 and index 9 reads
     * 2130969839.
     */
    public static final int ATTRS_71_INDEX_1 = 1;
    public static final int ATTRS_71_INDEX_2 = 2;
    public static final int ATTRS_71_INDEX_3 = 3;
    public static final int ATTRS_71_INDEX_4 = 4;
    public static final int ATTRS_71_INDEX_6 = 6;
    public static final int ATTRS_71_INDEX_7 = 7;
    public static final int ATTRS_71_INDEX_8 = 8;
    public static final int ATTRS_71_INDEX_9 = 9;

    /**
     * Ten entries. The first four, 16843191 to 16843194, are also positions 1 to 4 of ATTRS_69.
     */
    public static final int[] ATTRS_72 = new int[]{
            16843191, 16843192, 16843193, 16843194, 2130969167, 2130969179, 2130969180, 2130969187,
            2130969188, 2130969192
    };

    /**
     * Position constants for ATTRS_72, one per entry. For example, index 4 reads 2130969167, the
     * first larger value.
     */
    public static final int ATTRS_72_INDEX_0 = 0;
    public static final int ATTRS_72_INDEX_1 = 1;
    public static final int ATTRS_72_INDEX_2 = 2;
    public static final int ATTRS_72_INDEX_3 = 3;
    public static final int ATTRS_72_INDEX_4 = 4;
    public static final int ATTRS_72_INDEX_5 = 5;
    public static final int ATTRS_72_INDEX_6 = 6;
    public static final int ATTRS_72_INDEX_7 = 7;
    public static final int ATTRS_72_INDEX_8 = 8;
    public static final int ATTRS_72_INDEX_9 = 9;

    /**
     * Twelve entries. Its last two, 2130969596 and 2130969597, also end ATTRS_69 and ATTRS_108.
     */
    public static final int[] ATTRS_73 = new int[]{
            16843237, 2130968731, 2130968754, 2130968756, 2130968757, 2130968758, 2130969510, 2130969536,
            2130969539, 2130969590, 2130969596, 2130969597
    };

    /**
     * Position constants for ATTRS_73. For example, index 1 reads 2130968731 and index 10 reads
     * 2130969596.
     */
    public static final int ATTRS_73_INDEX_0 = 0;
    public static final int ATTRS_73_INDEX_1 = 1;
    public static final int ATTRS_73_INDEX_2 = 2;
    public static final int ATTRS_73_INDEX_3 = 3;
    public static final int ATTRS_73_INDEX_4 = 4;
    public static final int ATTRS_73_INDEX_5 = 5;
    public static final int ATTRS_73_INDEX_6 = 6;
    public static final int ATTRS_73_INDEX_10 = 10;
    public static final int ATTRS_73_INDEX_11 = 11;

    /**
     * Same two values as ATTRS_76, held in a separate array object.
     */
    public static final int[] ATTRS_74 = new int[]{
            2130968725, 2130969805
    };

    /**
     * Index 0 reads 2130968725 and index 1 reads 2130969805. The constants of ATTRS_76 have the
     * same values.
     */
    public static final int ATTRS_74_INDEX_0 = 0;
    public static final int ATTRS_74_INDEX_1 = 1;

    /**
     * Four entries from the larger range.
     */
    public static final int[] ATTRS_75 = new int[]{
            2130968962, 2130968964, 2130968965, 2130968967
    };

    /**
     * Same contents as ATTRS_74. A write to one element does not show in the other array.
     */
    public static final int[] ATTRS_76 = new int[]{
            2130968725, 2130969805
    };

    /**
     * Index 1 reads 2130969805, which is also the only entry of ATTRS_118.
     */
    public static final int ATTRS_76_INDEX_0 = 0;
    public static final int ATTRS_76_INDEX_1 = 1;

    /**
     * The pair 2130969536 and 2130969539. The same pair appears in several other arrays, for
     * example at positions 17 and 18 of ATTRS_23.
     */
    public static final int[] ATTRS_77 = new int[]{
            2130969536, 2130969539
    };

    /**
     * Index 0 reads 2130969536 and index 1 reads 2130969539.
     */
    public static final int ATTRS_77_INDEX_0 = 0;
    public static final int ATTRS_77_INDEX_1 = 1;

    /**
     * Differs from ATTRS_79 only at position 0. Positions 1 and 2 hold the same values in both.
     */
    public static final int[] ATTRS_78 = new int[]{
            16843958, 16844159, 2130969280
    };

    /**
     * Index 0 reads 16843958, index 1 reads 16844159 and index 2 reads 2130969280.
     */
    public static final int ATTRS_78_INDEX_0 = 0;
    public static final int ATTRS_78_INDEX_1 = 1;
    public static final int ATTRS_78_INDEX_2 = 2;

    /**
     * Shares positions 1 and 2 with ATTRS_78. Its position 0 holds 16842804.
     */
    public static final int[] ATTRS_79 = new int[]{
            16842804, 16844159, 2130969280
    };

    /**
     * Position constants for ATTRS_79, with the same values as those of ATTRS_78.
     */
    public static final int ATTRS_79_INDEX_0 = 0;
    public static final int ATTRS_79_INDEX_1 = 1;
    public static final int ATTRS_79_INDEX_2 = 2;

    /**
     * Two entries from the larger range.
     */
    public static final int[] ATTRS_80 = new int[]{
            2130968801, 2130969196
    };

    /**
     * Three entries from the larger range.
     */
    public static final int[] ATTRS_81 = new int[]{
            2130969403, 2130969605, 2130969744
    };

    /**
     * Index 0 reads 2130969403, index 1 reads 2130969605 and index 2 reads 2130969744.
     */
    public static final int ATTRS_81_INDEX_0 = 0;
    public static final int ATTRS_81_INDEX_1 = 1;
    public static final int ATTRS_81_INDEX_2 = 2;

    /**
     * Six entries, all from the smaller range.
     */
    public static final int[] ATTRS_82 = new int[]{
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    /**
     * Twenty-three entries. Thirteen smaller values come first, so the larger range starts at
     * position 13.
     */
    public static final int[] ATTRS_83 = new int[]{
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968631, 2130968884,
            2130969138, 2130969139, 2130969413, 2130969545, 2130969764
    };

    /**
     * Nine entries: seven smaller values, then two larger ones.
     */
    public static final int[] ATTRS_84 = new int[]{
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969478, 2130969598
    };

    /**
     * Six consecutive values, 2130969363 to 2130969368.
     */
    public static final int[] ATTRS_85 = new int[]{
            2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368
    };

    /**
     * Ten entries from the larger range.
     */
    public static final int[] ATTRS_86 = new int[]{
            2130968634, 2130968635, 2130968972, 2130969392, 2130969394, 2130969441, 2130969484, 2130969485,
            2130969486, 2130969780
    };

    /**
     * Two entries, readable at indexes 0 and 1.
     */
    public static final int[] ATTRS_87 = new int[]{
            2130969415, 2130969418
    };

    /**
     * Six entries from the larger range.
     */
    public static final int[] ATTRS_88 = new int[]{
            2130968638, 2130968922, 2130969205, 2130969370, 2130969393, 2130969549
    };

    /**
     * Two entries from the larger range.
     */
    public static final int[] ATTRS_89 = new int[]{
            2130968940, 2130969206
    };

    /**
     * Three consecutive values, 2130969654 to 2130969656.
     */
    public static final int[] ATTRS_90 = new int[]{
            2130969654, 2130969655, 2130969656
    };

    /**
     * Five entries: three smaller values, then two larger ones.
     */
    public static final int[] ATTRS_91 = new int[]{
            16843093, 16843097, 16843173, 2130969301, 2130969536
    };

    /**
     * Position constants for ATTRS_91. For example, index 3 reads 2130969301 and index 4 reads
     * 2130969536.
     */
    public static final int ATTRS_91_INDEX_0 = 0;
    public static final int ATTRS_91_INDEX_1 = 1;
    public static final int ATTRS_91_INDEX_2 = 2;
    public static final int ATTRS_91_INDEX_3 = 3;
    public static final int ATTRS_91_INDEX_4 = 4;

    /**
     * Fourteen entries, all from the larger range. The value 2130969353 is last, at position 13.
     */
    public static final int[] ATTRS_92 = new int[]{
            2130968668, 2130968994, 2130969165, 2130969166, 2130969171, 2130969172, 2130969176, 2130969177,
            2130969178, 2130969190, 2130969191, 2130969192, 2130969201, 2130969353
    };

    /**
     * Position constants for ATTRS_92, one per entry. For example, index 13 reads 2130969353.
     */
    public static final int ATTRS_92_INDEX_0 = 0;
    public static final int ATTRS_92_INDEX_1 = 1;
    public static final int ATTRS_92_INDEX_2 = 2;
    public static final int ATTRS_92_INDEX_3 = 3;
    public static final int ATTRS_92_INDEX_4 = 4;
    public static final int ATTRS_92_INDEX_5 = 5;
    public static final int ATTRS_92_INDEX_6 = 6;
    public static final int ATTRS_92_INDEX_7 = 7;
    public static final int ATTRS_92_INDEX_8 = 8;
    public static final int ATTRS_92_INDEX_9 = 9;
    public static final int ATTRS_92_INDEX_10 = 10;
    public static final int ATTRS_92_INDEX_11 = 11;
    public static final int ATTRS_92_INDEX_12 = 12;
    public static final int ATTRS_92_INDEX_13 = 13;

    /**
     * Three entries from the larger range.
     */
    public static final int[] ATTRS_93 = new int[]{
            2130969112, 2130969174, 2130969354
    };

    /**
     * Thirty-four entries. Four smaller values lead, so 2130969353 falls at position 26 here but
     * at position 13 in ATTRS_92.
     */
    public static final int[] ATTRS_94 = new int[]{
            16842931, 16842964, 16842973, 16843039, 2130968697, 2130968964, 2130968965, 2130968983,
            2130968994, 2130969112, 2130969166, 2130969168, 2130969170, 2130969171, 2130969172, 2130969173,
            2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969189,
            2130969192, 2130969193, 2130969353, 2130969536, 2130969539, 2130969599, 2130969600, 2130969601,
            2130969602, 2130969765
    };

    /**
     * Position constants for ATTRS_94. For example, index 4 reads 2130968697, index 26 reads
     * 2130969353, and index 33 reads the last entry, 2130969765.
     */
    public static final int ATTRS_94_INDEX_0 = 0;
    public static final int ATTRS_94_INDEX_1 = 1;
    public static final int ATTRS_94_INDEX_2 = 2;
    public static final int ATTRS_94_INDEX_3 = 3;
    public static final int ATTRS_94_INDEX_4 = 4;
    public static final int ATTRS_94_INDEX_5 = 5;
    public static final int ATTRS_94_INDEX_6 = 6;
    public static final int ATTRS_94_INDEX_7 = 7;
    public static final int ATTRS_94_INDEX_8 = 8;
    public static final int ATTRS_94_INDEX_9 = 9;
    public static final int ATTRS_94_INDEX_10 = 10;
    public static final int ATTRS_94_INDEX_11 = 11;
    public static final int ATTRS_94_INDEX_12 = 12;
    public static final int ATTRS_94_INDEX_13 = 13;
    public static final int ATTRS_94_INDEX_14 = 14;
    public static final int ATTRS_94_INDEX_15 = 15;
    public static final int ATTRS_94_INDEX_16 = 16;
    public static final int ATTRS_94_INDEX_17 = 17;
    public static final int ATTRS_94_INDEX_18 = 18;
    public static final int ATTRS_94_INDEX_19 = 19;
    public static final int ATTRS_94_INDEX_20 = 20;
    public static final int ATTRS_94_INDEX_21 = 21;
    public static final int ATTRS_94_INDEX_22 = 22;
    public static final int ATTRS_94_INDEX_23 = 23;
    public static final int ATTRS_94_INDEX_24 = 24;
    public static final int ATTRS_94_INDEX_25 = 25;
    public static final int ATTRS_94_INDEX_26 = 26;
    public static final int ATTRS_94_INDEX_29 = 29;
    public static final int ATTRS_94_INDEX_30 = 30;
    public static final int ATTRS_94_INDEX_31 = 31;
    public static final int ATTRS_94_INDEX_32 = 32;
    public static final int ATTRS_94_INDEX_33 = 33;

    /**
     * Two entries from the larger range.
     */
    public static final int[] ATTRS_95 = new int[]{
            2130968798, 2130969652
    };

    /**
     * Nineteen entries from the larger range. Positions 12 to 16 hold the consecutive values
     * 2130969573 to 2130969577.
     */
    public static final int[] ATTRS_96 = new int[]{
            2130968651, 2130968969, 2130968970, 2130968971, 2130969279, 2130969339, 2130969349, 2130969398,
            2130969408, 2130969420, 2130969511, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577,
            2130969766, 2130969767, 2130969768
    };

    /**
     * Three entries: two smaller values, then one larger.
     */
    public static final int[] ATTRS_97 = new int[]{
            16843126, 16843465, 2130969423
    };

    /**
     * One entry, so only index 0 is valid.
     */
    public static final int[] ATTRS_98 = new int[]{
            2130969587
    };

    /**
     * Five entries: two smaller values, then three larger ones.
     */
    public static final int[] ATTRS_99 = new int[]{
            16842972, 16843551, 2130969247, 2130969393, 2130969817
    };

    /**
     * One entry, equal to ATTRS_30[1].
     */
    public static final int[] ATTRS_100 = new int[]{
            2130969330
    };

    /**
     * The only valid position for ATTRS_100.
     */
    public static final int ATTRS_100_INDEX_0 = 0;

    /**
     * Two entries from the larger range.
     */
    public static final int[] ATTRS_101 = new int[]{
            2130969360, 2130969807
    };

    /**
     * Two entries from the larger range.
     */
    public static final int[] ATTRS_102 = new int[]{
            2130969425, 2130969431
    };

    /**
     * Twelve entries. Three smaller values lead, then positions 3 to 7 hold 2130969047 to
     * 2130969051.
     */
    public static final int[] ATTRS_103 = new int[]{
            16842948, 16842987, 16842993, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051,
            2130969207, 2130969509, 2130969564, 2130969579
    };

    /**
     * One entry.
     */
    public static final int[] ATTRS_104 = new int[]{
            2130969159
    };

    /**
     * Reads 2130969159.
     */
    public static final int ATTRS_104_INDEX_0 = 0;

    /**
     * One entry.
     */
    public static final int[] ATTRS_105 = new int[]{
            2130968687
    };

    /**
     * Reads 2130968687.
     */
    public static final int ATTRS_105_INDEX_0 = 0;

    /**
     * Seventeen entries: four smaller values, then thirteen larger ones.
     */
    public static final int[] ATTRS_106 = new int[]{
            16842970, 16843039, 16843296, 16843364, 2130968803, 2130968875, 2130968942, 2130969104,
            2130969140, 2130969204, 2130969487, 2130969488, 2130969522, 2130969523, 2130969603, 2130969612,
            2130969818
    };

    /**
     * Ten entries between 2130968902 and 2130968912. The value 2130968907 does not appear here, so
     * from position 5 on each entry is six above its position plus 2130968902, not five.
     */
    public static final int[] ATTRS_107 = new int[]{
            2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968908, 2130968909, 2130968910,
            2130968911, 2130968912
    };

    /**
     * Position constants for ATTRS_107. For example, index 4 reads 2130968906, while index 5 reads
     * 2130968908.
     */
    public static final int ATTRS_107_INDEX_0 = 0;
    public static final int ATTRS_107_INDEX_1 = 1;
    public static final int ATTRS_107_INDEX_2 = 2;
    public static final int ATTRS_107_INDEX_3 = 3;
    public static final int ATTRS_107_INDEX_4 = 4;
    public static final int ATTRS_107_INDEX_5 = 5;
    public static final int ATTRS_107_INDEX_6 = 6;
    public static final int ATTRS_107_INDEX_7 = 7;
    public static final int ATTRS_107_INDEX_8 = 8;
    public static final int ATTRS_107_INDEX_9 = 9;

    /**
     * Eleven entries. The run 2130968891 to 2130968897 fills positions 0 to 6, and the array ends
     * with the same two values as ATTRS_73.
     */
    public static final int[] ATTRS_108 = new int[]{
            2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130969536,
            2130969539, 2130969596, 2130969597
    };

    /**
     * Twenty-two entries: five smaller values, then seventeen larger ones.
     */
    public static final int[] ATTRS_109 = new int[]{
            16842766, 16842788, 16843078, 16843486, 16843487, 2130969110, 2130969111, 2130969199, 2130969200,
            2130969726, 2130969727, 2130969728, 2130969729, 2130969730, 2130969734, 2130969735, 2130969736,
            2130969740, 2130969770, 2130969771, 2130969772, 2130969774
    };

    /**
     * Three consecutive values, 2130969560 to 2130969562.
     */
    public static final int[] ATTRS_110 = new int[]{
            2130969560, 2130969561, 2130969562
    };

    /**
     * Eight entries: one smaller value at position 0, then seven larger ones.
     */
    public static final int[] ATTRS_111 = new int[]{
            16843039, 2130968613, 2130968636, 2130968665, 2130968668, 2130968669, 2130968994, 2130969340
    };

    /**
     * Position constants for ATTRS_111, one per entry. For example, index 6 reads 2130968994 and
     * index 7 reads 2130969340.
     */
    public static final int ATTRS_111_INDEX_0 = 0;
    public static final int ATTRS_111_INDEX_1 = 1;
    public static final int ATTRS_111_INDEX_2 = 2;
    public static final int ATTRS_111_INDEX_3 = 3;
    public static final int ATTRS_111_INDEX_4 = 4;
    public static final int ATTRS_111_INDEX_5 = 5;
    public static final int ATTRS_111_INDEX_6 = 6;
    public static final int ATTRS_111_INDEX_7 = 7;

    /**
     * Five entries: four smaller values, then one larger.
     */
    public static final int[] ATTRS_112 = new int[]{
            16842930, 16843126, 16843131, 16843362, 2130969462
    };

    /**
     * Two entries. The second, 2130968882, is also the first entry of ATTRS_129.
     */
    public static final int[] ATTRS_113 = new int[]{
            16842960, 2130968882
    };

    /**
     * Same values and order as ATTRS_8, held in a separate array object.
     */
    public static final int[] ATTRS_114 = new int[]{
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    /**
     * One entry, equal to ATTRS_9[1] and ATTRS_10[0].
     */
    public static final int[] ATTRS_115 = new int[]{
            16843161
    };

    /**
     * One entry.
     */
    public static final int[] ATTRS_116 = new int[]{
            2130968943
    };

    /**
     * Fourteen entries: three smaller values, then eleven larger ones.
     */
    public static final int[] ATTRS_117 = new int[]{
            16843044, 16843045, 16843074, 2130969551, 2130969572, 2130969616, 2130969617, 2130969621,
            2130969731, 2130969732, 2130969733, 2130969769, 2130969776, 2130969777
    };

    /**
     * One entry, equal to ATTRS_74[1] and ATTRS_76[1].
     */
    public static final int[] ATTRS_118 = new int[]{
            2130969805
    };

    /**
     * Three entries, all from the smaller range.
     */
    public static final int[] ATTRS_119 = new int[]{
            16842754, 16842994, 16843087
    };

    /**
     * Twenty-six entries between 2130969624 and 2130969651. Positions 0 to 21 hold the consecutive
     * values 2130969624 to 2130969645, and the four entries after them are not consecutive.
     */
    public static final int[] ATTRS_120 = new int[]{
            2130969624, 2130969625, 2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631,
            2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639,
            2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969647, 2130969649,
            2130969650, 2130969651
    };

    /**
     * Sixteen entries. Twelve smaller values lead, so 2130969085 is at position 12.
     */
    public static final int[] ATTRS_121 = new int[]{
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969085, 2130969094, 2130969658, 2130969713
    };

    /**
     * Position constants for ATTRS_121. For example, index 12 reads 2130969085 and index 14 reads
     * 2130969658.
     */
    public static final int ATTRS_121_INDEX_0 = 0;
    public static final int ATTRS_121_INDEX_1 = 1;
    public static final int ATTRS_121_INDEX_2 = 2;
    public static final int ATTRS_121_INDEX_3 = 3;
    public static final int ATTRS_121_INDEX_4 = 4;
    public static final int ATTRS_121_INDEX_5 = 5;
    public static final int ATTRS_121_INDEX_6 = 6;
    public static final int ATTRS_121_INDEX_7 = 7;
    public static final int ATTRS_121_INDEX_8 = 8;
    public static final int ATTRS_121_INDEX_9 = 9;
    public static final int ATTRS_121_INDEX_10 = 10;
    public static final int ATTRS_121_INDEX_12 = 12;
    public static final int ATTRS_121_INDEX_14 = 14;

    /**
     * One entry.
     */
    public static final int[] ATTRS_122 = new int[]{
            2130969708
    };

    /**
     * Reads 2130969708.
     */
    public static final int ATTRS_122_INDEX_0 = 0;

    /**
     * Sixty-five entries, readable at positions 0 to 64. Five smaller values lead, so the larger
     * range starts at position 5 with 2130968701.
     */
    public static final int[] ATTRS_123 = new int[]{
            16842766, 16842906, 16843039, 16843071, 16843088, 2130968701, 2130968702, 2130968703, 2130968704,
            2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968913,
            2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130969002, 2130969003, 2130969004,
            2130969005, 2130969006, 2130969007, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018,
            2130969019, 2130969020, 2130969024, 2130969114, 2130969115, 2130969116, 2130969117, 2130969122,
            2130969123, 2130969124, 2130969125, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440,
            2130969451, 2130969452, 2130969453, 2130969475, 2130969476, 2130969477, 2130969536, 2130969539,
            2130969582, 2130969583, 2130969584, 2130969585, 2130969586, 2130969609, 2130969610, 2130969611
    };

    /**
     * Position constants for ATTRS_123. For example, index 5 reads 2130968701, index 16 reads
     * 2130968913, and index 64 reads the last entry, 2130969611.
     */
    public static final int ATTRS_123_INDEX_0 = 0;
    public static final int ATTRS_123_INDEX_1 = 1;
    public static final int ATTRS_123_INDEX_2 = 2;
    public static final int ATTRS_123_INDEX_3 = 3;
    public static final int ATTRS_123_INDEX_4 = 4;
    public static final int ATTRS_123_INDEX_5 = 5;
    public static final int ATTRS_123_INDEX_6 = 6;
    public static final int ATTRS_123_INDEX_7 = 7;
    public static final int ATTRS_123_INDEX_8 = 8;
    public static final int ATTRS_123_INDEX_9 = 9;
    public static final int ATTRS_123_INDEX_10 = 10;
    public static final int ATTRS_123_INDEX_11 = 11;
    public static final int ATTRS_123_INDEX_12 = 12;
    public static final int ATTRS_123_INDEX_13 = 13;
    public static final int ATTRS_123_INDEX_14 = 14;
    public static final int ATTRS_123_INDEX_15 = 15;
    public static final int ATTRS_123_INDEX_16 = 16;
    public static final int ATTRS_123_INDEX_17 = 17;
    public static final int ATTRS_123_INDEX_18 = 18;
    public static final int ATTRS_123_INDEX_19 = 19;
    public static final int ATTRS_123_INDEX_20 = 20;
    public static final int ATTRS_123_INDEX_21 = 21;
    public static final int ATTRS_123_INDEX_22 = 22;
    public static final int ATTRS_123_INDEX_23 = 23;
    public static final int ATTRS_123_INDEX_24 = 24;
    public static final int ATTRS_123_INDEX_25 = 25;
    public static final int ATTRS_123_INDEX_26 = 26;
    public static final int ATTRS_123_INDEX_27 = 27;
    public static final int ATTRS_123_INDEX_28 = 28;
    public static final int ATTRS_123_INDEX_29 = 29;
    public static final int ATTRS_123_INDEX_30 = 30;
    public static final int ATTRS_123_INDEX_31 = 31;
    public static final int ATTRS_123_INDEX_32 = 32;
    public static final int ATTRS_123_INDEX_33 = 33;
    public static final int ATTRS_123_INDEX_34 = 34;
    public static final int ATTRS_123_INDEX_35 = 35;
    public static final int ATTRS_123_INDEX_36 = 36;
    public static final int ATTRS_123_INDEX_37 = 37;
    public static final int ATTRS_123_INDEX_38 = 38;
    public static final int ATTRS_123_INDEX_39 = 39;
    public static final int ATTRS_123_INDEX_40 = 40;
    public static final int ATTRS_123_INDEX_41 = 41;
    public static final int ATTRS_123_INDEX_42 = 42;
    public static final int ATTRS_123_INDEX_43 = 43;
    public static final int ATTRS_123_INDEX_44 = 44;
    public static final int ATTRS_123_INDEX_45 = 45;
    public static final int ATTRS_123_INDEX_46 = 46;
    public static final int ATTRS_123_INDEX_47 = 47;
    public static final int ATTRS_123_INDEX_48 = 48;
    public static final int ATTRS_123_INDEX_49 = 49;
    public static final int ATTRS_123_INDEX_50 = 50;
    public static final int ATTRS_123_INDEX_51 = 51;
    public static final int ATTRS_123_INDEX_52 = 52;
    public static final int ATTRS_123_INDEX_53 = 53;
    public static final int ATTRS_123_INDEX_54 = 54;
    public static final int ATTRS_123_INDEX_57 = 57;
    public static final int ATTRS_123_INDEX_58 = 58;
    public static final int ATTRS_123_INDEX_59 = 59;
    public static final int ATTRS_123_INDEX_60 = 60;
    public static final int ATTRS_123_INDEX_61 = 61;
    public static final int ATTRS_123_INDEX_62 = 62;
    public static final int ATTRS_123_INDEX_63 = 63;
    public static final int ATTRS_123_INDEX_64 = 64;

    /**
     * Three entries, starting with 16842804, which also opens ATTRS_16 and ATTRS_17.
     */
    public static final int[] ATTRS_124 = new int[]{
            16842804, 2130969008, 2130969009
    };

    /**
     * Index 0 reads 16842804, index 1 reads 2130969008 and index 2 reads 2130969009.
     */
    public static final int ATTRS_124_INDEX_0 = 0;
    public static final int ATTRS_124_INDEX_1 = 1;
    public static final int ATTRS_124_INDEX_2 = 2;

    /**
     * Thirty entries. Two smaller values lead, and positions 5 to 10 hold 2130968885 to
     * 2130968890, the same run found at positions 3 to 8 of ATTRS_1.
     */
    public static final int[] ATTRS_125 = new int[]{
            16842927, 16843072, 2130968719, 2130968811, 2130968812, 2130968885, 2130968886, 2130968887,
            2130968888, 2130968889, 2130968890, 2130969298, 2130969299, 2130969341, 2130969353, 2130969401,
            2130969402, 2130969462, 2130969604, 2130969606, 2130969607, 2130969743, 2130969747, 2130969748,
            2130969749, 2130969750, 2130969751, 2130969752, 2130969754, 2130969755
    };

    /**
     * Eight entries. Seven smaller values come first and 2130968668 comes last.
     */
    public static final int[] ATTRS_126 = new int[]{
            16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968668
    };

    /**
     * Twelve entries: eleven smaller values, then 2130969778.
     */
    public static final int[] ATTRS_127 = new int[]{
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969778
    };

    /**
     * Eleven entries: one smaller value, then ten larger ones.
     */
    public static final int[] ATTRS_128 = new int[]{
            16842960, 2130968658, 2130968878, 2130968879, 2130968988, 2130969206, 2130969390, 2130969441,
            2130969580, 2130969779, 2130969781
    };

    /**
     * Five entries, all from the larger range. The first matches ATTRS_113[1].
     */
    public static final int[] ATTRS_129 = new int[]{
            2130968882, 2130969505, 2130969506, 2130969507, 2130969508
    };

    /**
     * Five entries: two smaller values, then three larger ones.
     */
    public static final int[] ATTRS_130 = new int[]{
            16842752, 16842970, 2130969427, 2130969430, 2130969723
    };

    /**
     * Three entries that recur at positions 0, 6 and 7 of ATTRS_69.
     */
    public static final int[] ATTRS_131 = new int[]{
            16842964, 2130968668, 2130968669
    };

    /**
     * One entry from the smaller range.
     */
    public static final int[] ATTRS_132 = new int[]{
            16842948
    };

    /**
     * Three entries from the smaller range. The first, 16842960, also opens ATTRS_9, ATTRS_113 and
     * ATTRS_128.
     */
    public static final int[] ATTRS_133 = new int[]{
            16842960, 16842994, 16842995
    };
}
