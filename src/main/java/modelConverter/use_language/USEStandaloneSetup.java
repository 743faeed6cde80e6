package modelConverter.use_language;

/** Registers the language outside Eclipse. */
public class USEStandaloneSetup extends USEStandaloneSetupGenerated {

	public static void doSetup() {
		new USEStandaloneSetup().createInjectorAndDoEMFRegistration();
	}
}
