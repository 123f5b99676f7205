package unnamed;

/** clase para generar codigos de acceso */
public final class AccessCode 
{

	/* atributos */
	/** el codigo de acceso */
	public String code;

	/** el numero escondido  */
	public int seed=0;
	
	/** codigo **/
	public AccessCode(String codeStr) 
	{
		String charList="0123456789abcdefghijklmnopqrstuvwxyz";
		code=codeStr.toLowerCase();		
		for(int a=0;a<code.length();a++)
			seed+=charList.indexOf(code.charAt(a));
		seed=Math.abs(seed);
	}

	////////////////////////////////////////////////////////////////////////////
	//// verificaciones ///////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////

	/** verificar que checkCode resulta de mezclar tres veces baseCode */
	public final boolean verifyTriple(String baseCode,String checkCode)
	{
		baseCode = baseCode.toLowerCase();	
		checkCode = checkCode.toLowerCase();
		
		if(baseCode.length()!=6)return false; //el tipo debe de ser un texto de seis caracteres
		if(checkCode.length()!=6)return false; //ambos deben ser textos de 6 caracteres
		
		return checkCode.equals(mixCode(mixCode(mixCode(baseCode)))); //tres pasos para el texto		
	}

	/** verificar que checkCode resulta de mezclar dos veces baseCode */
	public final boolean verifyDouble(String baseCode,String checkCode)
	{
		baseCode = baseCode.toLowerCase();	
		checkCode = checkCode.toLowerCase();
		
		if(baseCode.length()!=6)return false; //el tipo debe de ser un texto de seis caracteres
		if(checkCode.length()!=6)return false; //ambos deben ser textos de 6 caracteres
		
		return checkCode.equals(mixCode(mixCode(baseCode))); //dos pasos para el algoritmo
	}

	/////////////////////////////////////////////////////////////////////////		
	//// genericos //////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////

	/** genera un codigo (string), utilizando notacion Base 36 */ 
	public final String generateCode()
	{
		// generar el codigo basado en el tiempo (este cambia muy rapido)
		String codeString = Long.toString(System.currentTimeMillis());
		
		//recortar a solo 9 digitos
		while(codeString.length()>9)codeString=codeString.substring(1);
		
		// poner en notacion base 36 y retornar
		return encodeDigits("1"+codeString);
	}
	
	/** genera un numero que dependen del codigo actual */
    public final int generateCodeNumber()
	{        
        // generar el codigo basado en el tiempo (este cambia muy rapido)
        String codeString = generateCode();
        return Integer.parseInt(codeString,36);
	}

	public final String buildCode(String type,int a,int b,int c)
	{
		String txt="1234567890";
		int p=a%1000; //todos deben ser tres digitos
		int q=b%1000;
		int r=c%1000;
		int k=seed;
		
		String chrs = "0123456789abcdefghijklmnopqrstuvwxyz";

		// contar alfas 
		type = type.toLowerCase();	
		char chr;

		for(int t = 0; t < type.length(); t++) 
		{
			chr = type.charAt(t); //obtener el caracter 
			k += chrs.indexOf(chr);
		}
		
		k=Math.abs(k);
		
		int combinacion=	r*r*r + p*p*k + q*k*k;
		int suma1=Math.abs(combinacion)%1000; //se obtienen los tres digitos finales	
		if(suma1<100) suma1+=100;
		
		combinacion = suma1*suma1*suma1 + q*q*k + r*k*k; 
		int suma2=Math.abs(combinacion)%1000; //se obtienen los tres digitos finales
		if(suma2<100) suma2+=100;
		
		combinacion = suma2*suma2*suma2 + r*r*k + suma1*k*k; 
		int suma3=Math.abs(combinacion)%1000; //se obtienen los tres digitos finales
		if(suma3<100) suma3+=100;
		
		int menu=(Math.abs(suma1*suma2*suma3)+code.length())%6; //el codigo afecta el orden de los tres triples
		
		switch(menu)
		{
			 case 0: 
			        txt="1"+Integer.toString(suma3)+Integer.toString(suma2)+Integer.toString(suma1); 
			 break;
			 case 1: 
			       txt="1"+Integer.toString(suma3)+Integer.toString(suma1)+Integer.toString(suma2); 
			 break;
			 case 2: 
			       txt="1"+Integer.toString(suma2)+Integer.toString(suma3)+Integer.toString(suma1); 
			 break;
			 case 3: 
			       txt="1"+Integer.toString(suma2)+Integer.toString(suma1)+Integer.toString(suma3); 
			 break;
			 case 4: 
			       txt="1"+Integer.toString(suma1)+Integer.toString(suma3)+Integer.toString(suma2); 
			 break;
			 case 5: 
			       txt="1"+Integer.toString(suma1)+Integer.toString(suma2)+Integer.toString(suma3); 
			 break;
		}
		
		return encodeDigits(txt);
	}

public final String buildCodeFromParts(String type,int a,String b,String c,int d)
{
	String txt="1234567890";
	int p=a*b.length()+c.length()*d;
	int q=a*c.length()+b.length()*d;
	int r=c.length()*b.length()+a*d;
	int k=this.seed;
	
	String chrs = "0123456789abcdefghijklmnopqrstuvwxyz";

	// contar alfas 
	type = type.toLowerCase();	
	char chr;

	for(int t = 0; t < type.length(); t++) 
	{
		chr = type.charAt(t); //obtener el caracter 
		k += chrs.indexOf(chr);
	}
	
	k=Math.abs(k);
	
	int combinacion=	r*r*r + p*p*k + q*k*k;
	int suma1=Math.abs(combinacion)%1000; //se obtienen los tres digitos finales	
	if(suma1<100) suma1+=100;
	
	combinacion = suma1*suma1*suma1 + q*q*k + r*k*k; 
	int suma2=Math.abs(combinacion)%1000; //se obtienen los tres digitos finales
	if(suma2<100) suma2+=100;
	
	combinacion = suma2*suma2*suma2 + r*r*k + suma1*k*k; 
	int suma3=Math.abs(combinacion)%1000; //se obtienen los tres digitos finales
	if(suma3<100) suma3+=100;
	
	int menu=(Math.abs(suma1*suma2*suma3)+code.length())%6; //el codigo afecta el orden de los tres triples
	
	switch(menu)
	{
		 case 0: 
		        txt="1"+Integer.toString(suma1)+Integer.toString(suma3)+Integer.toString(suma2); 
		 break;
		 case 1: 
		       txt="1"+Integer.toString(suma1)+Integer.toString(suma2)+Integer.toString(suma3); 
		 break;
		 case 2: 
		       txt="1"+Integer.toString(suma2)+Integer.toString(suma3)+Integer.toString(suma1); 
		 break;
		 case 3: 
		       txt="1"+Integer.toString(suma2)+Integer.toString(suma1)+Integer.toString(suma3); 
		 break;
		 case 4: 
		       txt="1"+Integer.toString(suma3)+Integer.toString(suma2)+Integer.toString(suma1); 
		 break;
		 case 5: 
		       txt="1"+Integer.toString(suma3)+Integer.toString(suma1)+Integer.toString(suma2); 
		 break;
	}
	
	return encodeDigits(txt);
}

	//////////////////////////////////////////////////////////////////////
	//// utilidades de conversion ////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////

	/** devuelve el numero n en notacion base 36 */
	public static String toBase36(int n)
	{
		return Integer.toString(n,36);
	}


	///////////////////////////////////////////////////////////////////////
	//// !!!! metodos de soporte  !!!!/////////////////////////////////////
	////////////////////////////////////////////////////////////////////
	
	private String encodeDigits(String digits)
	{
		//convertir los digitos decimales a notacion base 36
		
		int llave = Integer.parseInt(digits);
		return toBase36(llave);
	}
	
	/** mezcla el codigo de texto (base 36) con el numero escondido */
	private String mixCode(String textCode)
	{
		long code=Long.parseLong(textCode,36); //obtener el valor numerico
		
		if(code<1000000000) code+=1000000000; //asegura AL MENOS 10 digitos
		
		String strCode=Long.toString(code);		
			
		//obtener tres grupos de tres digitos ignorando la primera cifra
		int n1=Integer.parseInt(strCode.substring(1,4));
		int n2=Integer.parseInt(strCode.substring(4,7));
		int n3=Integer.parseInt(strCode.substring(7,10));			
		

		int d1=Math.abs(n1*n1*n1 + n2*n2*seed + n3*seed*seed);
		d1=d1%1000; //recortar solo tres digitos
		if(d1<100) d1+=100; //en caso de que sea menor a 100
		
		int d2=Math.abs(n2*n2*n2 + n3*n3*seed + d1*seed*seed);
		d2=d2%1000; //recortar solo tres digitos
		if(d2<100) d2+=100; //en caso de que sea menor a 100
		
		int d3=Math.abs(n3*n3*n3 + d1*d1*seed + d2*seed*seed);
		d3=d3%1000; //recortar solo tres digitos
		if(d3<100) d3+=100; //en caso de que sea menor a 100
		
		int menu=(Math.abs(d1*d2*d3)+this.code.length())%6; //el codigo afecta el orden de los tres triples
		
		String txt="1";
		
		switch(menu)
		{
			 case 0: 
			        txt+=Integer.toString(d1)+Integer.toString(d2)+Integer.toString(d3); 
			 break;
			 case 1: 
			       txt+=Integer.toString(d1)+Integer.toString(d3)+Integer.toString(d2); 
			 break;
			 case 2: 
			       txt+=Integer.toString(d2)+Integer.toString(d1)+Integer.toString(d3); 
			 break;
			 case 3: 
			       txt+=Integer.toString(d2)+Integer.toString(d3)+Integer.toString(d1); 
			 break;
			 case 4: 
			       txt+=Integer.toString(d3)+Integer.toString(d1)+Integer.toString(d2); 
			 break;
			 case 5: 
			       txt+=Integer.toString(d3)+Integer.toString(d2)+Integer.toString(d1); 
			 break;
		}
		
		return encodeDigits(txt);
	}
}
