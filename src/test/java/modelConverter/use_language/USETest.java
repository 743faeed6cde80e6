/*
 * Registers the language once in a static block, then loads the bundled example/Company.use and
 * inline model text into a per-test resource set. The tests check that the example parses and
 * links cleanly, that syntax, linking, validator and duplicate-name problems each yield an error,
 * that an edited model saves to text and parses back, and that the generator's XMI loads back
 * equal to the parsed model.
 */
package modelConverter.use_language;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import modelConverter.use_language.use.*;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.xtext.generator.*;
import org.eclipse.xtext.resource.XtextResource;
import org.eclipse.xtext.util.CancelIndicator;
import org.eclipse.xtext.validation.*;
import org.junit.Test;

public class USETest {
	static {
		// Runs before any test instance exists, so the .use extension is registered before
		// createResource needs it.
		USEStandaloneSetup.doSetup();
	}

	/**
	 * JUnit creates a new instance per test method, so each test starts with an empty set.
	 */
	ResourceSetImpl resourceSet = new ResourceSetImpl();

	XtextResource load(String text) throws Exception {
		// The count gives unique names: after sample() loads the example, the next load is named
		// 1.use.
		Resource resource = resourceSet.createResource(URI.createURI(resourceSet.getResources().size() + ".use"));
		resource.load(new ByteArrayInputStream(text.getBytes()), null);
		return (XtextResource) resource;
	}

	XtextResource sample() {
		return (XtextResource) resourceSet.getResource(URI.createFileURI("example/Company.use"), true);
	}

	String errors(XtextResource resource) {
		// The issue list's text is "[]" when empty, which the first test compares against.
		return resource.getResourceServiceProvider().getResourceValidator()
				.validate(resource, CheckMode.ALL, CancelIndicator.NullImpl).toString();
	}

	@Test
	public void sampleParsesAndLinksWithoutError() {
		XtextResource resource = sample();
		assertEquals("[]", errors(resource));
		Model model = (Model) resource.getContents().get(0);
		// Indexes follow the order of elements and contexts in example/Company.use.
		ClassDef employee = (ClassDef) model.getElements().get(2);
		assertEquals("Person", employee.getSuperTypes().get(0).getName());
		Association worksIn = (Association) model.getElements().get(4);
		assertSame(employee, worksIn.getEnds().get(0).getType());
		assertEquals("Department", worksIn.getEnds().get(1).getType().getName());
		assertEquals("Department", model.getContexts().get(0).getType().getName());
		// This link resolves only through the scope provider's operation scope for a pre/post
		// context.
		assertSame(employee.getOperations().get(0), ((OperationContext) model.getContexts().get(2)).getOperation());
	}

	@Test
	public void wrongModelsGiveErrors() throws Exception {
		// Unfinished text gives parse errors on the resource itself, without running the
		// validator.
		assertFalse(load("model M class A").getErrors().isEmpty());
		// Cycle A < C < B < A, duplicate attribute x, bounds 3..1, association and enum both named
		// R, and raise, which B does not declare, each trigger one expected message.
		String errors = errors(load("model M class A < C attributes x : Integer x : A end class B < A end class C < B end"
				+ " association R between A[3..1] B[2..*] end enum R { y } constraints context B::raise() pre: true"));
		for (String error : new String[] { "Couldn't resolve reference to Operation 'raise'", "Lower bound 3 is greater",
				"Class A inherits from itself", "Duplicate Element 'R'", "Duplicate Attribute 'x'" })
			assertTrue(error, errors.contains(error));
	}

	@Test
	public void changedModelSerializesToText() throws Exception {
		XtextResource resource = sample();
		ClassDef office = UseFactory.eINSTANCE.createClassDef();
		office.setName("Office");
		((Model) resource.getContents().get(0)).getElements().add(office);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		resource.save(out, null);
		Model parsed = (Model) load(out.toString()).getContents().get(0);
		// Index 7 means the new class is appended after the example's seven elements and survives
		// serializing and re-parsing.
		assertEquals("Office", parsed.getElements().get(7).getName());
	}

	@Test
	public void generatorWritesXmiThatLoadsBack() throws Exception {
		XtextResource resource = sample();
		InMemoryFileSystemAccess fsa = new InMemoryFileSystemAccess();
		resource.getResourceServiceProvider().get(IGenerator2.class).doGenerate(resource, fsa, new GeneratorContext());
		Resource xmi = new XMIResourceImpl();
		// The in-memory key joins the default output configuration's name with the generated file
		// name.
		xmi.load(new ByteArrayInputStream(fsa.getBinaryFiles().get("DEFAULT_OUTPUTCompany.xmi")), null);
		// Structural equality shows the XMI copy kept all contents and references.
		assertTrue(EcoreUtil.equals(resource.getContents(), xmi.getContents()));
	}
}
