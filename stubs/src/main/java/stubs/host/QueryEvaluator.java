/*
 * Part of the stand-in host (the management server cannot be had): reads the query text of a
 * ResourceListCriteria and tells whether a resource matches it.
 *
 * Grammar: expr = and {(OR | ||) and}; and = unary {(AND | &&) unary};
 * unary = (NOT | !) unary | "(" expr ")" | name op value | name is-null | name is-not-null;
 * op = == = != <> < <= > >= LIKE (LIKE: % matches any text); a value is 'text', "text" or a bare
 * word. A property holding an array matches if one of its elements does. Numbers compare as numbers.
 */
package stubs.host;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;

import java.util.ArrayList;
import java.util.List;

public class QueryEvaluator {
	private final List<String> tokens;
	private int pos;
	private ResourceInstance resource;

	private QueryEvaluator(String query) {
		tokens = tokenize(query);
	}

	/** True if the resource matches the query; a null or empty query matches every resource. */
	public static boolean matches(String query, ResourceInstance resource) {
		if (query == null || query.trim().length() == 0) return true;
		QueryEvaluator e = new QueryEvaluator(query);
		e.resource = resource;
		boolean result = e.expr();
		if (e.pos < e.tokens.size()) throw new IllegalArgumentException("Unexpected '" + e.tokens.get(e.pos) + "' in query: " + query);
		return result;
	}

	private static List<String> tokenize(String s) {
		List<String> out = new ArrayList<String>();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '(' || c == ')') {
				out.add(String.valueOf(c));
				i++;
			} else if (c == '\'' || c == '"') {
				int end = s.indexOf(c, i + 1);
				if (end < 0) throw new IllegalArgumentException("Unclosed quote in query: " + s);
				out.add("\u0000" + s.substring(i + 1, end)); // marks a quoted value
				i = end + 1;
			} else if ("=!<>&|".indexOf(c) >= 0) {
				int j = i + 1;
				while (j < s.length() && "=<>&|".indexOf(s.charAt(j)) >= 0) j++;
				out.add(s.substring(i, j));
				i = j;
			} else {
				int j = i;
				while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && "()'\"=!<>&|".indexOf(s.charAt(j)) < 0) j++;
				out.add(s.substring(i, j));
				i = j;
			}
		}
		return out;
	}

	private String peek() {
		return pos < tokens.size() ? tokens.get(pos) : null;
	}

	private String next() {
		if (pos >= tokens.size()) throw new IllegalArgumentException("Query ends too early");
		return tokens.get(pos++);
	}

	private boolean expr() {
		boolean v = and();
		while ("OR".equalsIgnoreCase(peek()) || "||".equals(peek())) {
			pos++;
			boolean r = and();
			v = v || r;
		}
		return v;
	}

	private boolean and() {
		boolean v = unary();
		while ("AND".equalsIgnoreCase(peek()) || "&&".equals(peek())) {
			pos++;
			boolean r = unary();
			v = v && r;
		}
		return v;
	}

	private boolean unary() {
		String t = next();
		if ("NOT".equalsIgnoreCase(t) || "!".equals(t)) return !unary();
		if ("(".equals(t)) {
			boolean v = expr();
			if (!")".equals(next())) throw new IllegalArgumentException("Missing )");
			return v;
		}
		String name = t;
		String op = next();
		if ("is-null".equalsIgnoreCase(op)) return values(name).isEmpty();
		if ("is-not-null".equalsIgnoreCase(op)) return !values(name).isEmpty();
		String value = next();
		if (value.startsWith("\u0000")) value = value.substring(1);
		for (String actual : values(name)) {
			if (compare(actual, op, value)) return true;
		}
		return "!=".equals(op) || "<>".equals(op) ? values(name).isEmpty() : false;
	}

	/** The values of a property as text; Guid falls back to the resource id. */
	private List<String> values(String name) {
		List<String> out = new ArrayList<String>();
		Property p = resource.getProperty(name);
		Object v = p != null ? p.getValueObject() : null;
		if (v == null && "Guid".equalsIgnoreCase(name)) v = resource.getResourceId();
		if (v == null && "ObjectType".equalsIgnoreCase(name)) v = resource.getResourceType();
		if (v instanceof Object[]) {
			for (Object o : (Object[]) v) if (o != null) out.add(o.toString());
		} else if (v != null) {
			out.add(v.toString());
		}
		return out;
	}

	private static boolean compare(String actual, String op, String expected) {
		if ("LIKE".equalsIgnoreCase(op)) {
			String regex = "\\Q" + expected.replace("%", "\\E.*\\Q") + "\\E";
			return actual.toLowerCase().matches(regex.toLowerCase());
		}
		int c;
		try {
			c = Double.compare(Double.parseDouble(actual), Double.parseDouble(expected));
		} catch (NumberFormatException e) {
			c = "==".equals(op) || "=".equals(op) || "!=".equals(op) || "<>".equals(op)
					? (actual.equals(expected) ? 0 : 1) : actual.compareTo(expected);
		}
		if ("==".equals(op) || "=".equals(op)) return c == 0;
		if ("!=".equals(op) || "<>".equals(op)) return c != 0;
		if ("<".equals(op)) return c < 0;
		if ("<=".equals(op)) return c <= 0;
		if (">".equals(op)) return c > 0;
		if (">=".equals(op)) return c >= 0;
		throw new IllegalArgumentException("Unknown operator " + op);
	}
}
