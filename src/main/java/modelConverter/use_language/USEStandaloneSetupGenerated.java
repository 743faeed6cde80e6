/*
 * Starts the USE language without an Eclipse plugin registry. It initializes the common terminals
 * language and builds an injector from USERuntimeModule. It then registers the language's EMF
 * package and resource services globally, so a plain ResourceSet can load USE files.
 * createInjectorAndDoEMFRegistration runs these steps in that order.
 */
package modelConverter.use_language;

import com.google.inject.Guice;
import com.google.inject.Injector;

import modelConverter.use_language.use.UsePackage;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.ISetup;
import org.eclipse.xtext.common.TerminalsStandaloneSetup;
import org.eclipse.xtext.resource.IResourceFactory;
import org.eclipse.xtext.resource.IResourceServiceProvider;

/**
 * Initialization support for running Xtext languages 
 * without equinox extension registry
 */
@SuppressWarnings("all")
public class USEStandaloneSetupGenerated implements ISetup {

	@Override
	public Injector createInjectorAndDoEMFRegistration() {
		TerminalsStandaloneSetup.doSetup();

		Injector injector = createInjector();
		register(injector);
		return injector;
	}
	
	public Injector createInjector() {
		return Guice.createInjector(new USERuntimeModule());
	}
	
	public void register(Injector injector) {
		// Put-if-absent keeps any package instance already registered under this namespace, so a
		// repeated setup does not replace it.
		if (!EPackage.Registry.INSTANCE.containsKey("http://www.USE.lenguage_use_xtext")) {
			EPackage.Registry.INSTANCE.put("http://www.USE.lenguage_use_xtext", UsePackage.eINSTANCE);
		}
		IResourceFactory resourceFactory = injector.getInstance(IResourceFactory.class);
		IResourceServiceProvider serviceProvider = injector.getInstance(IResourceServiceProvider.class);
		// The extension here is the fixed literal use, independent of any file-extensions value
		// bound from the properties.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("use", resourceFactory);
		IResourceServiceProvider.Registry.INSTANCE.getExtensionToFactoryMap().put("use", serviceProvider);
	}
}
