/*
 * Loads each path given on the command line into one resource set, validates it with all checks
 * and prints every issue to standard error with its file and line. After all files are checked, an
 * error of any file ends the run with status 1 before anything is written. Otherwise the injected
 * generator runs over every resource in the set and writes into src-gen/, with the callback
 * printing each file written.
 */
package modelConverter.use_language.generator;

import java.io.File;

import modelConverter.use_language.USEStandaloneSetup;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.xtext.diagnostics.Severity;
import org.eclipse.xtext.generator.GeneratorContext;
import org.eclipse.xtext.generator.IGenerator2;
import org.eclipse.xtext.generator.JavaIoFileSystemAccess;
import org.eclipse.xtext.util.CancelIndicator;
import org.eclipse.xtext.validation.CheckMode;
import org.eclipse.xtext.validation.IResourceValidator;
import org.eclipse.xtext.validation.Issue;

import com.google.inject.Injector;

/** Validates the .use files given and, if none has an error, converts each to XMI in src-gen/. */
public class Main {

	public static void main(String[] args) {
		Injector injector = new USEStandaloneSetup().createInjectorAndDoEMFRegistration();
		ResourceSet resourceSet = injector.getInstance(ResourceSet.class);
		IResourceValidator validator = injector.getInstance(IResourceValidator.class);
		boolean failed = false;
		// Each argument is a file path; passing true loads the resource when the set does not hold
		// it yet.
		for (String arg : args) {
			Resource resource = resourceSet.getResource(URI.createFileURI(arg), true);
			for (Issue issue : validator.validate(resource, CheckMode.ALL, CancelIndicator.NullImpl)) {
				// The OR keeps failed true once any error appears, so warnings and infos are
				// printed but never stop generation.
				failed |= issue.getSeverity() == Severity.ERROR;
				System.err.println(arg + ":" + issue.getLineNumber() + ": " + issue.getSeverity() + ": " + issue.getMessage());
			}
		}
		// The exit comes only after the loop, so the issues of every file are reported first.
		if (failed)
			System.exit(1);
		JavaIoFileSystemAccess fsa = injector.getInstance(JavaIoFileSystemAccess.class);
		// The path is relative to the working directory.
		fsa.setOutputPath("src-gen/");
		fsa.setCallBack(new JavaIoFileSystemAccess.IFileCallback() {
			public void fileAdded(File file) {
				System.out.println("Wrote " + file);
			}

			// Left empty, so deletions print nothing.
			public void fileDeleted(File file) {
			}
		});
		IGenerator2 generator = injector.getInstance(IGenerator2.class);
		// Iterates the set's resources rather than the arguments.
		for (Resource resource : resourceSet.getResources())
			generator.doGenerate(resource, fsa, new GeneratorContext());
	}
}
