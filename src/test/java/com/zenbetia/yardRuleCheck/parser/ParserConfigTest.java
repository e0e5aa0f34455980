/*
 * Checks that ParserConfig reads the shipped rule file alike from a stream and from a string. It
 * also checks that writing the result with toXML and parsing it again keeps yard A1's values, and
 * that XStream refuses a type outside the config classes.
 */
package com.zenbetia.yardRuleCheck.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.security.ForbiddenClassException;

import com.zenbetia.yardRuleCheck.entry.DLevelRuleConfig;
import com.zenbetia.yardRuleCheck.entry.YardRuleConfig;
import com.zenbetia.yardRuleCheck.entry.YardRuleConfigs;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ParserConfigTest {
	private static final String CONFIG_PATH = "src/main/resources/yardRuleConfig.xml";

	@Test
	void shippedConfigLoadsFromStreamAndStringAndSurvivesToXml() throws Exception {
		YardRuleConfigs fromStream;
		try (FileInputStream in = new FileInputStream(CONFIG_PATH)) {
			fromStream = ParserConfig.fromXML(in);
		}
		String xml = new String(Files.readAllBytes(Paths.get(CONFIG_PATH)), StandardCharsets.UTF_8);
		// Makes a full round trip: parse the text, write it, then parse again.
		YardRuleConfigs again = ParserConfig.fromXML(ParserConfig.toXML(ParserConfig.fromXML(xml)));

		// Both results must carry the same A1 values: bays 1 to 40, four permitted classes, one
		// forbidden UN code, six rules to check and four class rules.
		for (YardRuleConfigs configs : Arrays.asList(fromStream, again)) {
			YardRuleConfig yard = configs.getYardRuleConfigs().get("A1");
			assertEquals("A1危险品堆场", yard.getName());
			assertEquals(1, yard.getMinbay());
			assertEquals(40, yard.getMaxbay());
			assertEquals(Arrays.asList("2.1", "3", "5.1", "8"), yard.getPermitedTypes());
			assertEquals(Arrays.asList("1075"), yard.getForbidUncodes());
			assertEquals(6, yard.getNeedCheckRules().size());
			assertEquals(4, yard.getDLevelRuleConfigs().size());
			DLevelRuleConfig flammableGas = yard.getDLevelRuleConfigs().get("2.1");
			assertEquals(2, flammableGas.getMaxHeight());
			assertEquals(72f, flammableGas.getTimeLength());
			assertEquals(10, flammableGas.getMaxTotal());
			assertEquals(Arrays.asList("3", "8"), flammableGas.getTypen2());
			assertEquals(Arrays.asList("5.1"), flammableGas.getTypen4());
		}
		// Comparing the XML of both results shows the round trip neither loses nor changes any
		// value.
		assertEquals(ParserConfig.toXML(fromStream), ParserConfig.toXML(again));
	}

	@Test
	void aTypeOutsideTheConfigClassesIsRefused() {
		// A Date element in the map is refused. XStream reports ForbiddenClassException as the
		// cause of a ConversionException, so the test checks the cause's class.
		ConversionException refused = assertThrows(ConversionException.class, () -> ParserConfig.fromXML(
				"<yardRuleConfigs><item><string>A1</string><java.util.Date>2026-01-01 00:00:00.0 UTC</java.util.Date></item></yardRuleConfigs>"));
		assertEquals(ForbiddenClassException.class, refused.getCause().getClass());
	}
}
