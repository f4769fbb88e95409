/*
 * Fills TreeFormTable controls with one row per installed license entry. getInstalledLicenseUIInfo
 * turns every bucket's entries into row maps keyed by the constants below and sorts them by type
 * followed by criteria. setProbeLicenseInfo counts the rows in each type+criteria group and passes
 * those counts as row spans to the first four columns. As a result type, criteria, limit and usage
 * appear once per group, next to per-row key, count and expiry cells under one details header.
 * setServerLicenseInfo builds a flat, sortable type/key/expiry table instead.
 */
package com.cs.core.web.common;

import com.cs.core.i18n.AppMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import unnamed.LicenseBucket;
import unnamed.LicenseChecker;
import unnamed.LicenseEntry;

public class LicenseUiUtils {

	/**
	 * Keys of each row map; each column reads the map value whose key equals its name.
	 */
	public static final String	LICENSE_UI_INFO_EXPIRY_DATE		= "ExpiryDate";
	public static final String	LICENSE_UI_INFO_TYPE			= "Type";
	public static final String	LICENSE_UI_INFO_CRITERIA		= "Criteria";
	public static final String	LICENSE_UI_INFO_TOTAL_MAX_LIMIT	= "TotalMaxLimit";
	public static final String	LICENSE_UI_INFO_CURRENT_USAGE	= "CurrentUsage";
	public static final String	LICENSE_UI_INFO_KEY_LIMIT		= "Count";
	public static final String	LICENSE_UI_INFO_KEY				= "LicenseKey";

	public static void setProbeLicenseInfo(final TreeFormTable licenseTable, final Locale locale) {
		final List<Map<String, String>> licenseUIInfo = LicenseUiUtils.getInstalledLicenseUIInfo();

		// TreeMap walks its keys in String order, the same order the rows were sorted in, so its
		// values line up with the consecutive row groups.
		final Map<String, Integer> licenseTypeCriteriaSpans = new TreeMap<String, Integer>();
		final List<Integer> licenseCountPerTypeAndCriterionList = new ArrayList<Integer>();

		// Example: rows whose type+criteria keys are "Ax", "Ax", "By" give counts {Ax=2, By=1}, so
		// the span list is [2,1]. A null type or criteria becomes the text "null" both here and in
		// the sort, so the two stay consistent.
		for (Map<String, String> map : licenseUIInfo) {
			String key = map.get(LICENSE_UI_INFO_TYPE) + map.get(LICENSE_UI_INFO_CRITERIA);
			if (licenseTypeCriteriaSpans.get(key) != null) {
				licenseTypeCriteriaSpans.put(key, licenseTypeCriteriaSpans.get(key) + 1);
			} else {
				licenseTypeCriteriaSpans.put(key, 1);
			}
		}

		for (Integer uiRow : licenseTypeCriteriaSpans.values()) {
			licenseCountPerTypeAndCriterionList.add(uiRow);
		}

		// All four columns share one span list, so within a group only the first row's limit and
		// usage values are shown.
		final TreeColumn licenseTypeColumn = new TreeColumn(LICENSE_UI_INFO_TYPE,
				AppMessages.get(locale, "CMNUD_LICENSE_TYPE"), licenseCountPerTypeAndCriterionList, null);
		licenseTable.addColumn(licenseTypeColumn);

		final TreeColumn licenseCriteriaColumn = new TreeColumn(LICENSE_UI_INFO_CRITERIA,
				AppMessages.get(locale, "CMNUD_LICENSE_CRITERIA"), licenseCountPerTypeAndCriterionList, null);
		licenseCriteriaColumn.setWidth("90px");
		licenseTable.addColumn(licenseCriteriaColumn);

		final TreeColumn licenseLimitColumn = new TreeColumn(LICENSE_UI_INFO_TOTAL_MAX_LIMIT,
				AppMessages.get(locale, "CMNUD_LICENSED_LIMIT"), licenseCountPerTypeAndCriterionList, null);
		licenseLimitColumn.setWidth("70px");
		licenseLimitColumn.setTextAlign("right");
		licenseLimitColumn.setHeaderStyle("text-align", "left");
		licenseTable.addColumn(licenseLimitColumn);

		final TreeColumn currentUsageColumn = new TreeColumn(LICENSE_UI_INFO_CURRENT_USAGE,
				AppMessages.get(locale, "CMNUD_LICENSE_USAGE"), licenseCountPerTypeAndCriterionList, null);
		currentUsageColumn.setWidth("70px");
		currentUsageColumn.setTextAlign("right");
		currentUsageColumn.setHeaderStyle("text-align", "left");
		licenseTable.addColumn(currentUsageColumn);

		// These child columns are never added to the table themselves; licInfoColumn writes a cell
		// for each of them in every row, under its own header.
		final List<TreeColumn> licInfoColumns = new ArrayList<TreeColumn>();
		final TreeColumn licenseKeyColumn = new TreeColumn(LICENSE_UI_INFO_KEY,
				AppMessages.get(locale, "CMNUD_LICENSE_KEY"), null);
		licenseKeyColumn.setUseOneLine(true);
		licInfoColumns.add(licenseKeyColumn);
		final TreeColumn countColumn = new TreeColumn(LICENSE_UI_INFO_KEY_LIMIT,
				AppMessages.get(locale, "CMNUD_COUNT"), null);
		countColumn.setTextAlign("right");
		countColumn.setHeaderStyle("text-align", "left");
		licInfoColumns.add(countColumn);
		final TreeColumn expiryDateColumn = new TreeColumn(LICENSE_UI_INFO_EXPIRY_DATE,
				AppMessages.get(locale, "CMNUD_LICENSE_EXPIRY_DATE"), null);
		licInfoColumns.add(expiryDateColumn);
		// No span list is given here, so the details cells appear in every row.
		final TreeColumn licInfoColumn = new TreeColumn("License Info",
				AppMessages.get(locale, "CMNUD_LICENSE_DETAILS"), licInfoColumns);
		licenseTable.addColumn(licInfoColumn);
		// Sorting is not switched on here; the spans assume the rows stay in the order
		// getInstalledLicenseUIInfo produced.
		licenseTable.setRowList(licenseUIInfo);
		licenseTable.setClass("simple");
		licenseTable.setPageSize(15);
		licenseTable.setPaginatorAttachment(3);

	}

	/**
	 * Flat variant with no spans: one cell per row and column, so sorting the table cannot break
	 * any grouping.
	 */
	public static void setServerLicenseInfo(final TreeFormTable licenseTable, final Locale locale) {
		final List<Map<String, String>> licenseUIInfo = LicenseUiUtils.getInstalledLicenseUIInfo();
		final TreeColumn licenseTypeColumn = new TreeColumn(LICENSE_UI_INFO_TYPE,
				AppMessages.get(locale, "CMNUD_LICENSE_TYPE"), null);
		licenseTable.addColumn(licenseTypeColumn);
		final TreeColumn licenseKeyColumn = new TreeColumn(LICENSE_UI_INFO_KEY,
				AppMessages.get(locale, "CMNUD_LICENSE_KEY"), null);
		licenseKeyColumn.setUseOneLine(true);
		licenseTable.addColumn(licenseKeyColumn);
		final TreeColumn expiryDateColumn = new TreeColumn(LICENSE_UI_INFO_EXPIRY_DATE,
				AppMessages.get(locale, "CMNUD_LICENSE_EXPIRY_DATE"), null);
		licenseTable.addColumn(expiryDateColumn);
		licenseTable.setRowList(licenseUIInfo);
		licenseTable.setSortable(true);
		licenseTable.setClass("simple");
		licenseTable.setPageSize(15);
		licenseTable.setPaginatorAttachment(3);
	}

	/**
	 * Builds one map per license entry across all buckets, in bucket order and then entry order,
	 * and sorts the result.
	 */
	private static List<Map<String, String>> getInstalledLicenseUIInfo() {
		List<Map<String, String>> licenseInfoList = new ArrayList<Map<String, String>>();
		Iterator<LicenseBucket> bucketIterator = LicenseChecker.getBuckets().iterator();
		while (bucketIterator.hasNext()) {
			LicenseBucket bucket = bucketIterator.next();
			for (LicenseEntry entry : bucket.getEntries().values()) {
				// Values are stored as the entry returns them
				Map rowMap = new HashMap();
				rowMap.put(LICENSE_UI_INFO_CRITERIA, entry.getCriteria());
				rowMap.put(LICENSE_UI_INFO_CURRENT_USAGE, entry.getCurrentUsage());
				rowMap.put(LICENSE_UI_INFO_EXPIRY_DATE, entry.getExpiryDate());
				rowMap.put(LICENSE_UI_INFO_KEY, entry.getLicenseKey());
				rowMap.put(LICENSE_UI_INFO_KEY_LIMIT, entry.getCount());
				rowMap.put(LICENSE_UI_INFO_TOTAL_MAX_LIMIT, entry.getTotalMaxLimit());
				rowMap.put(LICENSE_UI_INFO_TYPE, entry.getType());
				licenseInfoList.add(rowMap);
			}
		}

		// Sort by License Type and Criteria
		Collections.sort(licenseInfoList, new Comparator<Map<String, String>>() {

			@Override
			public int compare(Map<String, String> o1, Map<String, String> o2) {
				return compareByTypeAndCriteria(o1, o2);
			}

			// Compares the type+criteria concatenations with String.compareTo. Collections.sort is
			// stable, so rows within one group keep their bucket/entry order.
			public int compareByTypeAndCriteria(Map<String, String> o1, Map<String, String> o2) {
				String firstKey = o1.get(LICENSE_UI_INFO_TYPE) + o1.get(LICENSE_UI_INFO_CRITERIA);
				String secondKey = o2.get(LICENSE_UI_INFO_TYPE) + o2.get(LICENSE_UI_INFO_CRITERIA);
				return (firstKey.compareTo(secondKey));
			}
		});

		// With no buckets or entries the list is empty, and so is the span list built from it,
		// which gives every cell a span of one row.
		return licenseInfoList;
	}

}
