/*
 * Holds shared region and country identifiers as interface constants, which are implicitly public
 * static final, so other classes can read them directly.
 */
package com.samsung.android.mdeccommon.constants;

import java.util.Arrays;
import java.util.List;

public interface CountryConstants {

    String REGION_KOR = "kor";
    String REGION_CHN = "chn";
    String REGION_UK = "gbr";
    String REGION_CHN_MCC = "460";
    String REGION_GDPR = "gdpr";
    String REGION_NON_GDPR = "non-gdpr";
    String CC_JAPAN_UPPER = "JP";
    String CC_CHINA_UPPER = "CN";

    /**
     * The list from Arrays.asList is fixed-size, so add or remove throws
     * UnsupportedOperationException. contains is case-sensitive, and REGION_UK holds lower-case
     * "gbr" while this list holds "GBR", so callers must match the case before looking a code up.
     */
    List<String> REGION_SUPPORT_CHILD_ACCOUNT_IN_EU = Arrays.asList(
            "ALB",
            "AND",
            "BEL",
            "BIH",
            "BGR",
            "HRV",
            "CYP",
            "CSK",
            "DNK",
            "FIN",
            "FRA",
            "DEU",
            "GRC",
            "HUN",
            "ISL",
            "ITA",
            "UNK",
            "LUX",
            "MKD",
            "MNE",
            "NLD",
            "NOR",
            "POL",
            "PRT",
            "ROU",
            "SRB",
            "SVK",
            "SVN",
            "ESP",
            "SWE",
            "CHE",
            "GBR");
}
