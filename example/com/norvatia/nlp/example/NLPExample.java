/*
 * Exits with status 1 and a usage line when getInstance gives null, which happens when a server or
 * deployment key is unset or not an exact constant name, or when fewer than two arguments are
 * given. Error statuses are printed like any other answer, while an NLPException such as
 * API_NOT_SUPPORTED ends main.
 */
package com.norvatia.nlp.example;

import java.util.Arrays;
import java.util.List;

import com.norvatia.nlp.GrammarVO;
import com.norvatia.nlp.IndustryClassificationVO;
import com.norvatia.nlp.LanguageDetectionVO;
import com.norvatia.nlp.NLPClient;
import com.norvatia.nlp.Response;
import com.norvatia.nlp.TranslationVO;

/**
 * Runs translation, language detection, grammar check and industry classification once each and
 * prints every response's status and body. Arguments: a target language, then the sentences.
 */
public class NLPExample {

	public static void main(String[] args) throws Exception {
		NLPClient client = NLPClient.getInstance();
		if (client == null || args.length < 2) {
			System.err.println("Set -Dnlp.api.client.server=JAVA|PYTHON and -Dnlp.api.client.deployment=CSEZ|CT_DC|US_DC|..."
					+ " and give a target language and sentences, e.g. fr \"Hello world\"");
			System.exit(1);
		}
		// A view of args without the target; with the arguments fr Hello world, sentences is
		// [Hello, world] and text is "Hello world".
		List<String> sentences = Arrays.asList(args).subList(1, args.length);
		String text = String.join(" ", sentences);
		print("translation", client.doTranslation(new TranslationVO(sentences, args[0])));
		print("language detection", client.detectLanguage(new LanguageDetectionVO(text)));
		print("grammar check", client.checkGrammar(new GrammarVO(sentences)));
		print("industry classification", client.classifyIndustry(new IndustryClassificationVO(text)));
	}

	private static void print(String job, Response response) {
		System.out.println(job + ": " + response.getStatus() + " " + response.getResponse());
	}
}
