/*
 * Holds a rational number as an int numerator and denominator, found by searching for the smallest
 * multiplier that turns a double into a near-integer. The balancer turns solver output into
 * fractions, scales them by cmult's result with mult, and reads the numerators as integer
 * coefficients.
 */
package com.bk.advance.chemik.app.balance.cceb.math;

import java.util.ArrayList;

public class Fraction 
{
	private int numerator,denominator;
	
	/**
	 * Tries m = 1, 2, 3… until m*d is within 1e-6 of an integer; for 0.5, m=1 fails and m=2 gives
	 * 1, so the fraction is 1/2.
	 */
	public Fraction(double d)
	{
		  int m=1;
		  boolean found=false;
		  while(!found)
		  {
		    double test=m*d;
		    int testint=(int)Math.round(Math.round(test));
		    if (Math.abs(test-testint)< 0.000001)
		    {
		    	numerator=testint;
		    	denominator=m;
		    	found=true;
		    } else 
		    {
		    m++;
		    }
		  }
	}
	/**
	 * Multiplies the fractions' denominators together; for denominators 2 and 3 the result is 6.
	 */
	public int cmult(Fraction[] f)
	{
	  int mult=1;
	  ArrayList<Integer> denom=new ArrayList<Integer>();
	  for(int i=0; i<f.length; i++)
	  {
	    if(!denom.contains(new Integer(f[i].getDenominator())))
	    {
	      mult*=f[i].getDenominator();
	    }
	  }
	  return mult;
	}
	public int getDenominator()
	{
		return denominator;
	}
	
	public int getNumerator()
	{
		return numerator;
	}
	
	/**
	 * Cancels the common factor of m and the denominator first; 1/2 times 6 gives gcd 2,
	 * multiplier 3, denominator 1, numerator 3.
	 */
	public void mult(int m)
	{
		int gcd = GCD(m,denominator);
		int multNumerator;
		multNumerator = m/gcd;
		denominator = denominator/gcd;
		numerator = numerator*multNumerator;
		simplify();
	}
	
	public void setDenominator(int denominator)
	{
		this.denominator=denominator;
	}
	
	public void setNumerator(int numerator)
	{
		this.numerator=numerator;
	}
	
	public String toString() 
	{
	   if(denominator!=1)
	    {
	      return numerator+"/"+denominator;
	    } else 
	    {
	      return numerator+"";
	    }
	}
	
	private int GCD(int a, int b)
	{
		return b==0 ? a: GCD(b,a%b);
	}

	/**
	 * Reruns the constructor's search on the current value, leaving the fraction in lowest terms.
	 */
	private void simplify()
	{
		 double test=(double)numerator/denominator;
		  int m=1;
		  boolean found=false;
		  while(!found)
		  {
		    double test2=m*test;
		    int testint=(int)Math.round(Math.round(test2));
		    if (Math.abs(test2-testint)< 0.000001)
		    {
		    	numerator=testint;
		    	denominator=m;
		    	found=true;
		    } else 
		    {
		    m++;
		    }
		  }
	}
}
