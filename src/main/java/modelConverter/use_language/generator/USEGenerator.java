package modelConverter.use_language.generator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.xtext.generator.AbstractGenerator;
import org.eclipse.xtext.generator.IFileSystemAccess2;
import org.eclipse.xtext.generator.IGeneratorContext;
import org.eclipse.xtext.util.RuntimeIOException;

/** Converts the model of a .use file to XMI, in a file of the same name. */
public class USEGenerator extends AbstractGenerator {

	@Override
	public void doGenerate(Resource resource, IFileSystemAccess2 fsa, IGeneratorContext context) {
		URI xmiUri = resource.getURI().trimFileExtension().appendFileExtension("xmi");
		// The copies are contained together, so references between them stay references in the XMI.
		Resource xmi = new XMIResourceImpl(xmiUri);
		xmi.getContents().addAll(EcoreUtil.copyAll(resource.getContents()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			xmi.save(out, null);
		} catch (IOException e) {
			throw new RuntimeIOException(e);
		}
		fsa.generateFile(xmiUri.lastSegment(), new ByteArrayInputStream(out.toByteArray()));
	}
}
