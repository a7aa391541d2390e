/*
 * Resolves a policy name to a string by asking each source in turn, where a source may hold
 * conditional variants chosen by numbered XPath selector expressions. Selectors are evaluated as
 * booleans against variables supplied through setVariableSet, and the first true selector picks
 * its variant. Without a resolver, a selector that references a variable fails to evaluate and
 * counts as false.
 */
package com.taobao.tixel.configuration.filter;

import com.taobao.tixel.api.function.Function;

import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

public class XPathPolicyFilter implements Function<String, String> {
	private final XPath mXPath;
	private final Function<String, String>[] mSourceList;

	public XPathPolicyFilter(XPathFactory factory, Function<String, String>... sourceList) {
		mXPath = factory.newXPath();
		mSourceList = sourceList;
	}

	public static XPathPolicyFilter create(Function<String, String>... sourceList) {
		XPathFactory xPathFactory = XPathFactory.newInstance();
		return new XPathPolicyFilter(xPathFactory, sourceList);
	}

	/**
	 * For policy p it probes p#0#selector, p#1#selector and so on until the source returns null;
	 * if p#1#selector is the first true one it returns p#1, otherwise the plain p value.
	 */
	private String getValue(Function<String, String> source, String policy) {
		for (
			int selectorIndex = 0; ; ++selectorIndex
		) {
			String path = source.apply(policy + '#' + selectorIndex + "#selector");
			if (null == path) {
				break;
			}
			boolean hit = false;
			try {
			 // Evaluated against an empty string context; an expression error is treated as a
			 // miss.
			 hit = (boolean)mXPath.evaluate(path, "", XPathConstants.BOOLEAN);
			} catch (XPathExpressionException e) {
			}
			if (hit) {
				// A hit whose variant is missing returns null, so apply moves on to the next
				// source instead of using the plain policy value.
				return source.apply(policy + '#' + selectorIndex);
			}
		}
		return source.apply(policy);
	}

	@Override
	public String apply(String policy) {
		// Sources are tried in array order; the first non-null value wins, and null is returned if
		// none has one.
		for (Function<String, String> source : mSourceList) {
			String value = getValue(source, policy);
			if (null != value) {
				return value;
			}
		}
		return null;
	}

	public void setVariableSet(Map<String, Object> variableSet) {
		mXPath.setXPathVariableResolver(q -> {
			Object value = variableSet.get(q.getLocalPart());
			if (null == value) {
				// Unknown variables resolve to the empty string rather than failing the
				// expression.
				value = "";
			}
			return value;
		});
	}
}
