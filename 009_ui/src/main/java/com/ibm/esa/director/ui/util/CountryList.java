package com.ibm.esa.director.ui.util;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.faces.model.SelectItem;

/**
 * The choices of the country menus: one item per ISO 3166 country code, labelled with the
 * country's name in the given locale and sorted by it, after an empty first item.
 */
public class CountryList {

    /** The value of the empty first item, which stands for "no country chosen". */
    public static final String COUNTRY_EMPTY = "";

    public static List<SelectItem> getCountryList(final Locale locale) {
        List<SelectItem> countries = new ArrayList<SelectItem>();
        for (String code : Locale.getISOCountries()) {
            countries.add(new SelectItem(code, new Locale("", code).getDisplayCountry(locale)));
        }
        final Collator collator = Collator.getInstance(locale);
        Collections.sort(countries, new Comparator<SelectItem>() {
            public int compare(SelectItem a, SelectItem b) {
                return collator.compare(a.getLabel(), b.getLabel());
            }
        });
        countries.add(0, new SelectItem(COUNTRY_EMPTY, ""));
        return countries;
    }
}
