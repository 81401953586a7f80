/*
 * Turns a search string into an SQL WHERE fragment over the given columns. Each run of characters
 * outside the isConsonant set becomes a LIKE group that requires the run as a substring of any
 * column, and groups are joined with AND. Characters inside the set are pulled out and split the
 * text runs. buildRangeQuery then matches them together as consecutive positions, each within its
 * getSyllableRange bounds. An empty input yields an empty string.
 */
package com.alnoria.util.smartmp_clib.player;

import java.util.ArrayList;
import java.util.List;

public class SearchQueryBuilder {

	/**
	 * E.g. input "ab" with columns title and artist gives ((title LIKE '%ab%') OR (artist LIKE
	 * '%ab%')).
	 */
	public static String buildSearchQuery( String string, String[] cols ) {
		List<Character> consonants = new ArrayList<Character>();
		char[] list = string.toCharArray();

		String query = "";
		String strings = "";

		for (int i = 0; i < list.length; i++) {
			boolean c = isConsonant(list[i]);
			if ( c ) {	
				if ( !"".equals( strings ) ) {
					String q = buildLikeQuery( strings, cols );

					query += ("".equals(query)? "" : " AND ") +  q;
					strings = "";
				}

				// Set characters are collected in input order even when text separates them, and
				// are later matched as one adjacent sequence.
				consonants.add(list[i]);
			}
			else {
				strings +=  String.valueOf(list[i]);
			}
		}

		if ( !"".equals( strings ) ) {
			String q = buildLikeQuery( strings, cols );
			query += ("".equals(query)? "" : " AND ") +  q;
			strings = "";
		}

		System.out.println("size:"+consonants.size());
		if (consonants.size() > 0) {
			query += ("".equals(query) ? "" : " AND ") + buildRangeQuery(consonants, cols);
		}
		
		return query;
	}

	
	/**
	 * For each column and each start offset 1 to 29, collected character i must fall in its range
	 * at SQLite's 1-based position offset+i. Offsets and columns are ORed, so the sequence must
	 * start within the first 29 characters; two characters give 29 two-position checks per column.
	 */
	static String buildRangeQuery( List<Character> consonants, String[]cols) {
		String dq = "";
		
		for(int kcol = 0 ; kcol < cols.length ; kcol++ ) {
			String col = cols[kcol];
			
			String cond = "";
			for (int offset = 1; offset < 30; offset++) {
				String qCons = ""; 
				for (int i = 0; i < consonants.size(); i++) {
					char consonant = consonants.get(i);

					String[] syllables = getSyllableRange(consonant);
					// Both bounds are inclusive and compared as single-character string literals.
					String q = "(substr(" + col + "," + (offset + i)+ ",1) >= '" + syllables[0] + "'" + " AND substr(" + col + "," + (offset + i) + ",1) <= '" + syllables[1] + "')";
					qCons += ( i > 0 ? " AND " : "" ) + q;
				}
				
				cond += ( offset > 1 ? " OR " : "" ) + "("+qCons+")";
			}

			dq += ( kcol > 0 ? " OR " : "" ) + "("+cond+")";
		}

		return "("+dq+")";
	}
	static boolean isConsonant(char ch) {
		String cases = "\u3131\u3132\u3134\u3137\u3138\u3139\u3141\u3142\u3143\u3145\u3146\u3147\u3148\u3149\u314a\u314b\u314c\u314d\u314e";
		return cases.contains(String.valueOf(ch));
	}

	static String buildLikeQuery( String q, String[] cols ) {
		String ret = "";
		for(int k = 0 ; k < cols.length ; k++ ) {
			// Trims the run and doubles single quotes so it stays inside the SQL literal; e.g.
			// it's becomes '%it''s%'.
			String nq = "(" + cols[k] + " LIKE '%"+q.trim().replace("'", "''")+"%')";
			ret += (k>0?" OR ":"") + nq;
		}
		
		return "(" + ret + ")";
	}
	
	/**
	 * Each character listed in isConsonant has a case here; any other character returns null.
	 */
	static String[] getSyllableRange(char consonant) {
		String[] ret = null;
		switch (consonant) {
		case '\u3131':
			ret = new String[] { "\uac00", "\uae4b" };
			break;
		case '\u3132':
			ret = new String[] { "\uae4c", "\ub097" };
			break;
		case '\u3134':
			ret = new String[] { "\ub098", "\ub2e3" };
			break;
		case '\u3137':
			ret = new String[] { "\ub2e4", "\ub52f" };
			break;
		case '\u3138':
			ret = new String[] { "\ub530", "\ub77b" };
			break;
		case '\u3139':
			ret = new String[] { "\ub77c", "\ub9c7" };
			break;
		case '\u3141':
			ret = new String[] { "\ub9c8", "\ubc13" };
			break;
		case '\u3142':
			ret = new String[] { "\ubc14", "\ube5f" };
			break;
		case '\u3143':
			ret = new String[] { "\ube60", "\uc0ab" };
			break;
		case '\u3145':
			ret = new String[] { "\uc0ac", "\uc2f7" };
			break;
		case '\u3146':
			ret = new String[] { "\uc2f8", "\uc543" };
			break;
		case '\u3147':
			ret = new String[] { "\uc544", "\uc78f" };
			break;
		case '\u3148':
			ret = new String[] { "\uc790", "\uc9db" };
			break;
		case '\u3149':
			ret = new String[] { "\uc9dc", "\ucc27" };
			break;
		case '\u314a':
			ret = new String[] { "\ucc28", "\uce73" };
			break;
		case '\u314b':
			ret = new String[] { "\uce74", "\ud0bf" };
			break;
		case '\u314c':
			ret = new String[] { "\ud0c0", "\ud30b" };
			break;
		case '\u314d':
			ret = new String[] { "\ud30c", "\ud557" };
			break;
		case '\u314e':
			ret = new String[] { "\ud558", "\ud7a3" };
			break;
		}
				
		return ret;
	}

}
